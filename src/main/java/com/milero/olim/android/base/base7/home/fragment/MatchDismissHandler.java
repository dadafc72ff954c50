/*
 * Runs when the avatar connect dialog closes and opens an IncomingCallDialog for the same
 * response. Its accept goes to MatchDialogActionListener and its dismissal to
 * ResumePlaybackListener, and both reach the fragment and response through this object's public
 * fields.
 */
package com.milero.olim.android.base.base7.home.fragment;

import ui.dialog.DismissListener;
import ui.dialog.IncomingCallDialog;

import app.model3.WrapperBean;

public class MatchDismissHandler implements DismissListener {

    public final MatchFragment matchFragment;
    public final WrapperBean matchResponse;

    public MatchDismissHandler(MatchFragment matchFragment, WrapperBean matchResponse) {
        this.matchFragment = matchFragment;
        this.matchResponse = matchResponse;
    }

    @Override
    public void onDismiss() {
        IncomingCallDialog callDialog = IncomingCallDialog.newInstance();
        callDialog.setCaller(matchResponse.meta);
        callDialog.setActionListener(new MatchDialogActionListener(this));
        callDialog.show(matchFragment.getChildFragmentManager(), "showMatchSuccessDialog");
        // The dismiss listener is attached after show(). Closing the call dialog is the step that
        // hands control back to the fragment.
        callDialog.setDismissListener(new ResumePlaybackListener(this));
    }
}
