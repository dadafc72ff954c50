package app.service;

import core.UnreadCountManager;

/** Passes the number of unread chat messages the contact list reports on to the main tab. */
public class ImStatusModule {

    public static class ImStatusHandler {
        private static final ImStatusHandler INSTANCE = new ImStatusHandler();

        public static ImStatusHandler getInstance() {
            return INSTANCE;
        }

        /** The contact list reports the number of unread messages here; the main tab shows it. */
        public void updateStatus(int unreadCount) {
            UnreadCountManager.Holder.getInstance().setUnreadCount(unreadCount);
        }
    }
}
