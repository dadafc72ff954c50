/*
 * Shows a list of account name strings, each row built from the item_pop_rv_login_account layout
 * with its string placed in the accountName text view.
 */
package app.adapter2;

import b6.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.NotNull;

import app.binding.PopLoginAccountItemBinding;

public class LoginAccountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LoginAccountAdapter() {
        super(R.layout.item_pop_rv_login_account);
    }

    /**
     * Binds to the holder's existing itemView rather than inflating a new one, so the binding
     * wraps the row the base adapter created from the layout passed to super.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        PopLoginAccountItemBinding binding = PopLoginAccountItemBinding.bind(helper.itemView);
        binding.accountName.setText(item);
    }
}
