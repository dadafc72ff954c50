/*
 * Shows the app version, opens the user agreement and the privacy policy in a web view, and
 * reveals a hidden build-info line after six taps on the bottom area. All clicks go through one
 * onClick, which branches on the view id.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import common.ApiConfig;

import app.common.DensityUtil;

import app.binding.ActivityAboutMiloBinding;

public class AboutMiloActivity extends BaseViewActivity<ActivityAboutMiloBinding> implements View.OnClickListener {
    // =========================== 成员变量 ===========================
    public int clickCount = 0;

    // =========================== 生命周期 ===========================
    public static void start(Context context) {
        ActivityStarter.start(context, AboutMiloActivity.class);
    }

    public final void openContactUs() {
        ContactUsActivity.start(this);
    }

    @Override
    public ActivityAboutMiloBinding createBinding() {
        return ActivityAboutMiloBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        // The version name from DensityUtil is written as the version text.
        binding.versionText.setText(new StringBuilder().append(DensityUtil.getVersionName(this)).toString());
        binding.feedbackLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.privacyPolicyLayout.setOnClickListener(this);
    }

    // =========================== 点击事件 ===========================
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_backUp) {
            finish();
        } else if (i == R.id.rl_feedback) {
            // The row bound as feedbackLayout (id rl_feedback) opens the user agreement page, with
            // its title taken from a string resource.
            MiloWebViewActivity.start(this, "https://files.example/agreements/user_agreement.html", getString(R.string.userAgree));
        } else if (i == R.id.rl_privacy_policy) {
            MiloWebViewActivity.start(this, "https://files.example/agreements/privacy_policy.html", getString(R.string.Privacy_Policy));
        } else if (i == R.id.rlt_bottom) {
            // 连续点击 6 次后显示构建信息
            clickCount++;
            // The counter is never reset, so the sixth tap first shows the line, and every later
            // tap sets the same text again.
            if (clickCount >= 6) {
                // The pieces are joined with " | ", and one piece is an empty literal, so the
                // result reads as "3.0.0 | professional | release |  | " followed by the base URL.
                String debugInfo = "";
                debugInfo += "3.0.0";
                debugInfo += " | ";
                debugInfo += "professional";
                debugInfo += " | ";
                debugInfo += "release";
                debugInfo += " | ";
                debugInfo += "";
                debugInfo += " | ";
                debugInfo += ApiConfig.getBaseUrl();

                binding.debugInfoText.setText(debugInfo);
                binding.debugInfoText.setVisibility(View.VISIBLE);
            }
        }
    }
}
