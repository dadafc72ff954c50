package callstate;

/** Whether a video call screen is open (set by the call screen while it lives). */
public class CallStatus {

    private volatile boolean inCall;

    public static class Holder {
        private static final CallStatus INSTANCE = new CallStatus();

        public static CallStatus getInstance() {
            return INSTANCE;
        }
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isInCall() {
        return inCall;
    }
}
