/*
 * Binds each account name string to one row of the item_pop_rv_login_account layout by writing it
 * into that row's accountName text view.
 */
package app.adapter8;

import adapter.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import nullness.NotNull;

import app.binding.PopLoginAccountItemBinding;

public class LoginAccountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LoginAccountAdapter() {
        super(R.layout.item_pop_rv_login_account);
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, String item) {
        // The binding is rebuilt from the row's view on every bind instead of being kept on the
        // holder.
        PopLoginAccountItemBinding mb = PopLoginAccountItemBinding.bind(holder.itemView);
        mb.accountName.setText(item);
    }
}
