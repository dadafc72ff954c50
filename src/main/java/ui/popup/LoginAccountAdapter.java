/*
 * Lists login account strings for a popup, one row each, showing every string unchanged in
 * tvAccount.
 */
package ui.popup;

import quickadapter.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import nullness.NonNull;

import app.binding.PopLoginAccountItemBinding;

public class LoginAccountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LoginAccountAdapter() {
        super(R.layout.item_pop_rv_login_account);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // The row binding is created again from the holder's view on each bind.
        PopLoginAccountItemBinding binding = PopLoginAccountItemBinding.bind(holder.itemView);
        binding.tvAccount.setText(item);
    }
}
