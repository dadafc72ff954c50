package callstate;

import vip.VipHelper;

/** Clears the call marks a finished robot call may have left before a real call is accepted. */
public class CallGuard {

    public static void reset() {
        VipHelper.Holder.getInstance().setInRobotCall(false);
    }
}
