/*
 * Shows a contact email line and copies the address to the clipboard when the copy label is
 * tapped.
 */
package com.milero.olim.android.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import layouts.ContactUsBinding;
import app.common.ToastUtils;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

public class ContactUsActivity extends BaseViewActivity<ContactUsBinding> implements View.OnClickListener  {

    public static void start(Context context) {
        ActivityStarter.start(context, ContactUsActivity.class);
    }

    @Override
    public ContactUsBinding createBinding() {
        return ContactUsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        final String email = "";
        binding.tvEmail.setText(email);
        binding.tvCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.tv_copy:
                // The copy puts a plain-text clip labelled "email" on the primary clipboard,
                // replacing what was there, and then shows the copied toast without checking the
                // result.
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("email", "");
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
        }
    }
}
