package app.service;

import core.UnreadCountManager;

/** The number of unread chat messages the contact list last reported. */
public class ImStatusModule {

    public static class ImStatusHandler {
        private static final ImStatusHandler INSTANCE = new ImStatusHandler();

        private volatile int status;

        public static ImStatusHandler getInstance() {
            return INSTANCE;
        }

        /** The contact list reports the number of unread messages here; the main tab shows it. */
        public void updateStatus(int statusCode) {
            status = statusCode;
            UnreadCountManager.Holder.getInstance().setUnreadCount(statusCode);
        }

        public int getStatus() {
            return status;
        }
    }
}
