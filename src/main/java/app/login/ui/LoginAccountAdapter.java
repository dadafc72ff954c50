/*
 * Shows a list of account-name strings, one row each in the item_pop_rv_login_account layout.
 */
package app.login.ui;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PopLoginAccountItemBinding;
import b6.f_2;
import fq.d_2;

public class LoginAccountAdapter extends f_2<String, BaseViewHolder> {

    public LoginAccountAdapter() {
        super(R.layout.item_pop_rv_login_account);
    }

    /**
     * Binds each row by wrapping the recycled itemView in the generated binding and writing the
     * string into accountName as it is.
     */
    @Override
    public void I(@d_2 BaseViewHolder holder, String item) {
        PopLoginAccountItemBinding b = PopLoginAccountItemBinding.bind(holder.itemView);
        b.accountName.setText(item);
    }
}
