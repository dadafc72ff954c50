/*
 * When the incoming-call dialog closes, clears two flags on the match fragment, restarts its
 * current player muted and resumes the countdown with startCountdownTimer, which continues from
 * the bars' current progress rather than refilling them.
 */
package com.milero.olim.android.base.base4.home.fragment;

import app.match.ui.DismissListener;

public class MatchSuccessDismissListener implements DismissListener {
    public final MatchDismissListener dismissListener;

    public MatchSuccessDismissListener(MatchDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss() {
        dismissListener.fragment.matchDialogShowing = false;
        dismissListener.fragment.countdownBlocked = false;
        dismissListener.fragment.videoView.start();
        dismissListener.fragment.videoView.setMute(true);
        dismissListener.fragment.startCountdownTimer();
    }
}
