/*
 * Contact screen with back and copy buttons; onClick dispatches on the view id, and copy places a
 * plain-text clip labelled email on the system clipboard, then confirms with a toast.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import binding.ContactUsBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import common.ToastHelper;

/**
 * @describe 设置-联系我们
 */
public class ContactUsActivity extends BaseViewActivity<ContactUsBinding> implements
        View.OnClickListener {
    public static void start(Context context) {
        ActivityStarter.start(context, ContactUsActivity.class);
    }

    @Override
    public ContactUsBinding createBinding() {
        return ContactUsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        binding.emailText.setText("");
        binding.copyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_backUp) {
            finish();
        } else if (i == R.id.tv_copy) {
            // The clipboard service is fetched on each tap, and the success toast is shown only
            // after setPrimaryClip returns.
            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("email", "");
            manager.setPrimaryClip(clipData);
            ToastHelper.showToast(R.string.copy_succeeded);
        }
    }
}
