/*
 * Shows a contact email with a copy button that places a plain-text clip labelled "email" on the
 * clipboard and confirms with a toast. The shown text and the copied text are separate literals,
 * so changing one means changing the other.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import app.common.ToastUtils;

import app.binding.ActivityContactUsBinding;

public class ContactUsActivity extends BaseViewActivity<ActivityContactUsBinding> implements View.OnClickListener {
    // =========================== 生命周期 ===========================
    public static void start(Context context) {
        ActivityStarter.start(context, ContactUsActivity.class);
    }

    @Override
    public ActivityContactUsBinding createBinding() {
        return ActivityContactUsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        binding.emailText.setText("");
        binding.copyButton.setOnClickListener(this);
    }

    // =========================== 点击事件 ===========================
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_backUp) {
            finish();
        } else if (id == R.id.tv_copy) {
            // The clipboard service is obtained and cast to ClipboardManager for setPrimaryClip.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("email", ""));
            // The success toast is shown right after setPrimaryClip, with no check of the
            // clipboard's contents.
            ToastUtils.showToast(R.string.copy_succeeded);
        }
    }
}
