package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.milero.olim.android.R;

import module.VipPurchaseModule;

/**
 * The hint shown when a call or a greeting is refused: without VIP it offers the VIP page, without
 * enough diamonds the recharge page.
 */
public class LoadingDialog {

    /** The user is not a VIP. */
    public static final int TYPE_REJECTED = 1;
    /** The user has not enough diamonds for the call. */
    public static final int TYPE_PENDING = 2;
    /** Not enough diamonds (for a greeting). */
    public static final int TYPE_NO_BALANCE = 3;
    public static final int RECHARGE = 3;
    public static final int SAY_HI_TYPE = 3;

    /** Where the VIP page was opened from. */
    private static final String FROM_CALL = "3";

    private final Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(int type) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final boolean vip = type == TYPE_REJECTED;
        new AlertDialog.Builder(activity)
                .setMessage(vip ? R.string.hint_dialog_need_vip : R.string.hint_dialog_need_diamonds)
                .setPositiveButton(vip ? R.string.hint_dialog_get_vip : R.string.hint_dialog_recharge, (dialog, which) -> {
                    if (vip) {
                        VipPurchaseModule.getInstance().getPurchaser().showPurchase(activity, FROM_CALL);
                    } else {
                        VipPurchaseModule.getInstance().getDialog().show(activity);
                    }
                })
                .setNegativeButton(R.string.hint_dialog_cancel, null)
                .show();
    }
}
