package com.milero.olim.android.base.base2.home.fragment;

import com.milero.olim.android.base.base2.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;

import dialog.MatchSuccessDialog;

public class MatchSuccessActionListener implements MatchSuccessDialog.ActionListener {
    public final MatchDialogDismissListener dismissListener;

    public MatchSuccessActionListener(MatchDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Only one page opens: VIP when vibrateEnabled is false, otherwise diamonds when
        // soundEnabled is false. When both are true, confirm does nothing.
        if (!dismissListener.wrapper.meta.vibrateEnabled){
            VipActivity.start(dismissListener.fragment.getContext(), "3");
        }else if(!dismissListener.wrapper.meta.soundEnabled){
            DiamondsActivity.start(dismissListener.fragment.getContext());
        }
    }
}
