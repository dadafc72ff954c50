/*
 * Chains the two match dialogs. When the connect dialog that MatchFragment.showUserDetail opens is
 * dismissed, onDismiss builds a success dialog from the wrapper's meta and shows it. Its action
 * and dismiss listeners both hold this object, which gives them the fragment and the wrapper they
 * need.
 */
package com.milero.olim.android.base.base5.home.fragment;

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
        MatchSuccessDialog dialog = MatchSuccessDialog.newInstance();
        dialog.setData(wrapper.meta);
        dialog.setActionListener(new MatchSuccessActionListener(this));
        dialog.show(fragment.getChildFragmentManager(), "showMatchSuccessDialog");
        dialog.setDismissListener(new MatchSuccessDismissListener(this));
    }

}
