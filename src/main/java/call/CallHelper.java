package call;

import vip.VipHelper;

/** The chat screen's view of the call state: no voice recording and no new call during a call. */
public class CallHelper {

    public static class InstanceHolder {
        private static final CallHelper INSTANCE = new CallHelper();

        public static CallHelper getInstance() {
            return INSTANCE;
        }
    }

    /** A call is being answered or held. */
    public boolean isAnswering() {
        return VipHelper.Holder.getInstance().isBusy();
    }

    /** A call is in progress. */
    public boolean isCalling() {
        return VipHelper.Holder.getInstance().isBusy();
    }
}
