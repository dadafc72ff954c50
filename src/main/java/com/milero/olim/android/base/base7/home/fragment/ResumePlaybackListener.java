/*
 * Runs when the incoming-call dialog closes. It clears the fragment's dialog and match flags,
 * restarts its muted video and resumes the countdown from the bars' current value.
 */
package com.milero.olim.android.base.base7.home.fragment;

import ui.dialog.DismissListener;

public class ResumePlaybackListener implements DismissListener {

    public final MatchDismissHandler dismissHandler;

    public ResumePlaybackListener(MatchDismissHandler dismissHandler) {
        this.dismissHandler = dismissHandler;
    }

    @Override
    public void onDismiss() {
        this.dismissHandler.matchFragment.connectDialogShowing = false;
        // Clearing matchInProgress lets later startProgressTimerWithDuration calls schedule a
        // timer again.
        this.dismissHandler.matchFragment.matchInProgress = false;
        this.dismissHandler.matchFragment.videoView.start();
        this.dismissHandler.matchFragment.videoView.setMute(true);
        this.dismissHandler.matchFragment.startProgressTimer();
    }
}
