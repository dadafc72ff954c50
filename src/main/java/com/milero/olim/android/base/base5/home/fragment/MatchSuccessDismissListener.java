/*
 * Resumes the match screen when the success dialog closes. It clears the fragment's
 * matchDialogShowing and matchPending flags and restarts its current player muted. It then
 * continues the countdown from the bars' current progress through startCountdown.
 */
package com.milero.olim.android.base.base5.home.fragment;

import dialog.DismissListener;

public class MatchSuccessDismissListener implements DismissListener {

    public final MatchDialogDismissListener dismissListener;

    public MatchSuccessDismissListener(MatchDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss() {
        dismissListener.fragment.matchDialogShowing = false;
        dismissListener.fragment.matchPending = false;
        dismissListener.fragment.videoView.start();
        dismissListener.fragment.videoView.setMute(true);
        dismissListener.fragment.startCountdown();
    }

}
