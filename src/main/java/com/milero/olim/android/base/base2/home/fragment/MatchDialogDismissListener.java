/*
 * When the connect dialog closes, this opens the match-success dialog for the same result and
 * passes it the result's meta. It then attaches action and dismiss listeners, which reach back
 * into the fragment and the result through this object's two fields.
 */
package com.milero.olim.android.base.base2.home.fragment;

import dialog.DismissListener;
import dialog.MatchSuccessDialog;

import app.model3.WrapperBean;

public class MatchDialogDismissListener implements DismissListener {

    public final MatchFragment fragment;
    public final WrapperBean wrapper;

    public MatchDialogDismissListener(MatchFragment fragment, WrapperBean wrapper) {
        this.fragment = fragment;
        this.wrapper = wrapper;
    }

    @Override
    public void onDismiss() {
        MatchSuccessDialog successDialog = MatchSuccessDialog.newInstance();
        successDialog.setData(wrapper.meta);
        successDialog.setActionListener(new MatchSuccessActionListener(this));
        successDialog.show(fragment.getChildFragmentManager(), "showMatchSuccessDialog");
        successDialog.setDismissListener(new MatchSuccessDismissListener(this));
    }
}
