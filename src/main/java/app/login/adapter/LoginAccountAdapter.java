/*
 * Binds each account string in the list into the item_pop_rv_login_account layout as the text of
 * that row.
 */
package app.login.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PopLoginAccountItemBinding;

public class LoginAccountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LoginAccountAdapter() {
        super(R.layout.item_pop_rv_login_account);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // Binds to the holder's existing item view instead of inflating a new one.
        PopLoginAccountItemBinding binding = PopLoginAccountItemBinding.bind(holder.itemView);
        binding.accountText.setText(item);
    }

}
