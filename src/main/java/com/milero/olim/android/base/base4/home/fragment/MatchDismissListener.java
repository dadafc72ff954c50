/*
 * Runs when the avatar dialog for a match closes and opens an incoming-call dialog for the matched
 * account's meta. The accept callback and the dismiss listener each receive this object, and they
 * reach the fragment and the response through its two fields.
 */
package com.milero.olim.android.base.base4.home.fragment;

import app.match.ui.DismissListener;
import app.match.ui.IncomingCallDialog;
import app.model3.WrapperBean;

import com.milero.olim.android.home.fragment.MatchFragment;

public class MatchDismissListener implements DismissListener {
    public final MatchFragment fragment;
    public final WrapperBean wrapper;

    public MatchDismissListener(MatchFragment fragment, WrapperBean response) {
        this.fragment = fragment;
        this.wrapper = response;
    }

    @Override
    public void onDismiss() {
        IncomingCallDialog d = IncomingCallDialog.newInstance();
        d.setCaller(this.wrapper.meta);
        d.setCallback(new MatchSuccessCallback(this));
        d.show(fragment.getChildFragmentManager(), "showMatchSuccessDialog");
        d.setDismissListener(new MatchSuccessDismissListener(this));
    }
}
