/*
 * When the connecting dialog closes, opens the match-success dialog for the matched account and
 * hands it two listeners that hold this object, so they can reach both the fragment and the
 * connection result; the dismiss listener is attached after show.
 */
package com.milero.olim.android.base.base3.home.fragment;

import wc.MatchSuccessDialog;
import wc.OnDismissListener;

import app.model3.WrapperBean;

/**
 * 匹配成功
 */
public class MatchConnectDismissListener implements OnDismissListener {
    public final MatchFragment fragment;
    public final WrapperBean wrapper;

    public MatchConnectDismissListener(MatchFragment fragment, WrapperBean wrapper) {
        this.fragment = fragment;
        this.wrapper = wrapper;
    }

    @Override
    public void onDismiss() {
        MatchSuccessDialog dialog = MatchSuccessDialog.newInstance();
        dialog.setAccount(wrapper.meta);
        dialog.setActionListener(new MatchSuccessActionListener(this));
        dialog.show(fragment.getChildFragmentManager(), "showMatchSuccessDialog");
        dialog.setOnDismissListener(new MatchSuccessDismissListener(this));
    }
}
