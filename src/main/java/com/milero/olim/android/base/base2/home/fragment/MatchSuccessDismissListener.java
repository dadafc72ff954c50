/*
 * When the success dialog closes, clears both match flags so new results can open dialogs and
 * countdowns can run again. It restarts the fragment's current video muted and resumes the
 * countdown from where the bars stand.
 */
package com.milero.olim.android.base.base2.home.fragment;

import dialog.DismissListener;

public class MatchSuccessDismissListener implements DismissListener {
    public final MatchDialogDismissListener dismissListener;

    public MatchSuccessDismissListener(MatchDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss() {
        dismissListener.fragment.matchDialogShowing = false;
        dismissListener.fragment.matchConnecting = false;
        dismissListener.fragment.videoView.start();
        dismissListener.fragment.videoView.setMute(true);
        dismissListener.fragment.startCountdown();

    }
}
