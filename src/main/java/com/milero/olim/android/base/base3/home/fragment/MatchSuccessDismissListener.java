/*
 * Ends the connect flow when the success dialog closes: clears the fragment's dialog and
 * connecting flags, restarts the muted video and resumes the countdown from the bars' current
 * progress.
 */
package com.milero.olim.android.base.base3.home.fragment;

import wc.OnDismissListener;

/**
 * 匹配成功
 */
public class MatchSuccessDismissListener implements OnDismissListener {
    public final MatchConnectDismissListener owner;

    public MatchSuccessDismissListener(MatchConnectDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        MatchFragment fragment = owner.fragment;
        fragment.dialogShowing = false;
        fragment.connecting = false;
        fragment.videoView.start();
        owner.fragment.videoView.setMute(true);
        owner.fragment.startCountdown();
    }
}
