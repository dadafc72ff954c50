/*
 * Handles the buttons of the incoming-call dialog shown after a match connects. Accept reads two
 * flags from the shared match response's meta, and reject does nothing.
 */
package com.milero.olim.android.base.base7.home.fragment;

import com.milero.olim.android.base.base7.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;

import ui.dialog.IncomingCallDialog;

public class MatchDialogActionListener implements IncomingCallDialog.CallActionListener {

    public final MatchDismissHandler dismissHandler;

    public MatchDialogActionListener(MatchDismissHandler dismissHandler) {
        this.dismissHandler = dismissHandler;
    }

    @Override
    public void onAccept() {
        // If vibrateEnabled is false, the VIP page opens with "3". If it is true but soundEnabled
        // is false, the diamonds page opens. If both are true, accept does nothing.
        if (!dismissHandler.matchResponse.meta.vibrateEnabled) {
            VipActivity.start(dismissHandler.matchFragment.getContext(), "3");
        }else {
            if (!dismissHandler.matchResponse.meta.soundEnabled) {
                DiamondsActivity.start(dismissHandler.matchFragment.getContext());
            }
        }
    }

    @Override
    public void onReject() {

    }
}
