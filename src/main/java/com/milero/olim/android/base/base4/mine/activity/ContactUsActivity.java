/*
 * Shows a contact email line and copies it to the clipboard when the copy button is tapped; the
 * back button closes the page. Both buttons are routed through onClick by view id.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import app.common.ToastUtils;

import databinding.ActivityContactUsBinding;

public class ContactUsActivity extends BaseViewActivity<ActivityContactUsBinding> implements View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, ContactUsActivity.class);
    }

    @Override
    public ActivityContactUsBinding createBinding() {
        return ActivityContactUsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        viewBinding.backButton.setOnClickListener(this);
        viewBinding.emailText.setText("");

        //Copy
        viewBinding.copyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.tv_copy:
                // Puts a plain-text clip labelled "email" on the system clipboard, replacing the
                // current primary clip, then confirms with a toast.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData= ClipData.newPlainText("email", "");
                clipboardManager.setPrimaryClip(mClipData);
                ToastUtils.showToast(R.string.copy_succeeded);
                break;
        }
    }
}
