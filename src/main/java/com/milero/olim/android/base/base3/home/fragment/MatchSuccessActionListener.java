/*
 * Handles the success dialog's confirm: with the result's vibrateEnabled off it opens the VIP
 * page, else with soundEnabled off it opens the diamonds page; when both are on, and on cancel,
 * nothing happens.
 */
package com.milero.olim.android.base.base3.home.fragment;

import com.milero.olim.android.base.base3.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;

import wc.MatchSuccessDialog;

/**
 * 匹配成功
 */
public class MatchSuccessActionListener implements MatchSuccessDialog.ActionListener {
    public final MatchConnectDismissListener owner;

    public MatchSuccessActionListener(MatchConnectDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        if (!owner.wrapper.meta.vibrateEnabled) {
            VipActivity.start(owner.fragment.getContext(), "3");
        } else if (!owner.wrapper.meta.soundEnabled) {
            DiamondsActivity.start(owner.fragment.getContext());
        }
    }

    @Override
    public void onCancel() {

    }
}
