/*
 * Shows a list of account strings in pop-up list rows using the item_pop_rv_login_account layout.
 * convert binds each row's view and writes its string into accountText.
 */
package app.ui.login;

import adapter.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import annotations.NonNull;

import app.binding.PopLoginAccountItemBinding;

/**
 * 弹窗登录账号列表
 */
public class LoginAccountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LoginAccountAdapter() {
        super(R.layout.item_pop_rv_login_account);
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, String  previewMediaBean ) {
        // bind() runs for every row bound, so no binding object is stored on the view holder.
        PopLoginAccountItemBinding itemBinding = PopLoginAccountItemBinding.bind(viewHolder.itemView);
        itemBinding.accountText.setText(previewMediaBean);
    }
}
