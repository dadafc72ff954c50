/*
 * Shows a contact email and copies it to the clipboard. The copy button puts the text into the
 * clipboard with the label "email" and confirms with a toast. The back button closes the screen.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import app.common.ToastUtils;

import app.binding.ContactUsBinding;

/**
 * contact us
 */
public class ContactUsActivity extends BaseViewActivity<ContactUsBinding> implements View.OnClickListener {

    @Override
    public ContactUsBinding createBinding() {
        return ContactUsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        // The shown text and the copied text are set separately, so a new address must be changed
        // in both places.
        binding.emailText.setText("");
        binding.copyButton.setOnClickListener(this);
    }



    public static void start(Context context) {
        ActivityStarter.start(context, ContactUsActivity.class);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_backUp) {
            finish();
        } else if (viewId == R.id.tv_copy) {
            // The clipboard service is fetched on each tap and cast to ClipboardManager.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces whatever is on the clipboard with a plain-text clip labeled "email".
            cmb.setPrimaryClip(ClipData.newPlainText("email", ""));
            ToastUtils.showToast(R.string.copy_succeeded);
        }
    }
}
