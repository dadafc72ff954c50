package dialog;

/** The match-success prompt of the match screen: its two buttons' listener. */
public class MatchSuccessDialog {

    /** Told which button of the prompt the user pressed. */
    public interface ActionListener {
        void onCancel();

        void onConfirm();
    }
}
