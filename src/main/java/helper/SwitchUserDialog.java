/*
 * Builds a confirm dialog on the first show and reuses it, calling the listener only when the user
 * confirms.
 */
package helper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.milero.olim.android.R;

/**
 * Asks before the signed-in user leaves the account; confirming calls the logout listener.
 */
public class SwitchUserDialog {

    public interface OnLogoutListener {
        void onLogout();
    }

    public final Activity activity;
    public OnLogoutListener onLogoutListener;
    public AlertDialog dialog;

    public SwitchUserDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        this.onLogoutListener = listener;
    }

    public void show() {
        // A dialog cannot be shown over an activity that is finishing, so the call does nothing
        // then.
        if (activity.isFinishing()) {
            return;
        }
        // Built once; later calls show the same dialog. The listener is read at click time, so one
        // set after the first show still takes effect.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.label_switch_account)
                    .setMessage(R.string.switch_account_hint)
                    .setNegativeButton(R.string.label_cancel, null)
                    .setPositiveButton(R.string.label_confirm, (d, which) -> {
                        if (onLogoutListener != null) {
                            onLogoutListener.onLogout();
                        }
                    })
                    .create();
        }
        dialog.show();
    }
}
