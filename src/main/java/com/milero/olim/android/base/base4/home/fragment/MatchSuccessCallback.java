/*
 * Handles the incoming-call dialog's buttons using the match response held by the dismiss listener
 * that created it. Accepting opens the VIP page when vibrateEnabled is false, otherwise the
 * diamonds page when soundEnabled is false, and does nothing when both are true; rejecting does
 * nothing.
 */
package com.milero.olim.android.base.base4.home.fragment;

import app.match.ui.IncomingCallDialog;
import app.model3.AccountSettings;

import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.VipActivity;

public class MatchSuccessCallback implements IncomingCallDialog.CallActionListener {
    public final MatchDismissListener dismissListener;

    public MatchSuccessCallback(MatchDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAccept() {
        AccountSettings meta = dismissListener.wrapper.meta;
        if (!meta.vibrateEnabled) {
            VipActivity.startWithType(dismissListener.fragment.getContext(), "3");
        } else if (!meta.soundEnabled) {
            DiamondsActivity.start(dismissListener.fragment.getContext());
        }
    }

    @Override
    public void onReject() {

    }
}
