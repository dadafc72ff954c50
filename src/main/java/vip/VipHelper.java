package vip;

import callstate.CallStatus;

/**
 * Whether the user is busy with a call: a video call, or a call with the robot. Busy users start
 * no other call, get no match pop-ups and play no voice messages.
 */
public class VipHelper {

    private static final VipHelper INSTANCE = new VipHelper();

    private volatile boolean inRobotCall;

    public static class Holder {
        public static VipHelper getInstance() {
            return INSTANCE;
        }
    }

    public static class Companion {
        public static VipHelper getInstance() {
            return INSTANCE;
        }
    }

    public static class VipManager {
        public static VipHelper getInstance() {
            return INSTANCE;
        }
    }

    public void setInRobotCall(boolean inRobotCall) {
        this.inRobotCall = inRobotCall;
    }

    public boolean isBusy() {
        return inRobotCall || CallStatus.Holder.getInstance().isInCall();
    }

    /** The same test as {@link #isBusy()} (the name other screens call it by). */
    public boolean isVip() {
        return isBusy();
    }
}
