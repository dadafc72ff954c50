/*
 * Handles the success dialog's confirm button. If meta.vibrateEnabled is false it opens the VIP
 * page. Otherwise, if meta.soundEnabled is false, it opens the diamonds page. When both flags are
 * true, confirm does nothing, and so does cancel in every case.
 */
package com.milero.olim.android.base.base5.home.fragment;

import com.milero.olim.android.base.base5.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base5.mine.activity.VipActivity;

import dialog.MatchSuccessDialog;

public class MatchSuccessActionListener implements MatchSuccessDialog.ActionListener {

    public final MatchDialogDismissListener dismissListener;

    public MatchSuccessActionListener(MatchDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onConfirm() {
        if (!dismissListener.wrapper.meta.vibrateEnabled) {
            VipActivity.start(dismissListener.fragment.getContext(), "3");
        } else if (!dismissListener.wrapper.meta.soundEnabled) {
            DiamondsActivity.start(dismissListener.fragment.getContext());
        }
    }

    @Override
    public void onCancel() {
    }

}
