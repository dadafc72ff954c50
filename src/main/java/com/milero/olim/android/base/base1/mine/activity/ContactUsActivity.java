/*
 * Shows a contact email and lets the user copy it to the clipboard; clicks are handled by one
 * onClick switch on view ids.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import app.common.ToastUtils;

import layout.ContactUsBinding;

public class ContactUsActivity extends BaseViewActivity<ContactUsBinding> implements View.OnClickListener{

    @Override
    public ContactUsBinding createBinding() {
        return ContactUsBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, ContactUsActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled email, and its text is the literal given here, not text
                // read back from emailText, so the two must be kept in step.
                ClipData mClipData = ClipData.newPlainText("email", "");
                cm.setPrimaryClip(mClipData);
                // The toast is shown right after setPrimaryClip, with no check that the copy
                // worked.
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        // The text shown here is separate from the clipboard value set in onClick.
        binding.emailText.setText("");
        binding.copyButton.setOnClickListener(this);
    }

}
