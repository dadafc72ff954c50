/*
 * Handles the success dialog's buttons. Confirm opens the VIP page with type "3" when the result's
 * vibrateEnabled is false, otherwise the diamonds page when soundEnabled is false, and otherwise
 * nothing. Cancel does nothing.
 */
package com.milero.olim.android.base.base2.home.fragment;

import com.milero.olim.android.base.base4.home.fragment.MatchDismissListener;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.VipActivity;

import dialog.MatchSuccessDialog;

public class MatchSuccessActionListener implements MatchSuccessDialog.ActionListener {
    public final MatchDismissListener dismissListener;

    public MatchSuccessActionListener(MatchDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        if (!dismissListener.wrapper.meta.vibrateEnabled){
            VipActivity.startWithType(dismissListener.fragment.getContext(), "3");
        }else if(!dismissListener.wrapper.meta.soundEnabled){
            DiamondsActivity.start(dismissListener.fragment.getContext());
        }
    }
}
