/*
 * Shows the about screen with the app version and links to the agreement and privacy web pages.
 * Every tap goes through onClick, which dispatches on the view id. Tapping the bottom area six or
 * more times shows a debug line built from build labels and the current API base URL.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import binding.AboutMiloBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.common.DensityUtil;

import common.ApiConfig;

/**
 * @describe 设置-关于
 */
public class AboutMiloActivity extends BaseViewActivity<AboutMiloBinding> implements
        View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, AboutMiloActivity.class);
    }

    /**
     * Counts taps on the bottom layout and is never reset, so every tap from the sixth onward
     * rewrites the same debug text.
     */
    public int clickCount = 0;

    @Override
    public AboutMiloBinding createBinding() {
        return AboutMiloBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        // Prepending an empty string turns whatever getAppVersion returns into text.
        binding.versionText.setText("" + DensityUtil.getAppVersion(this));
        binding.feedbackLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.privacyPolicyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by layout id, and an id with no case falls through to default and is
        // ignored.
        switch (view.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            // The feedback row opens the user agreement page in the in-app web view, titled with
            // the agreement string.
            case R.id.rl_feedback:
                MiloWebViewActivity.start(this, "https://file.example/docs/user_agreement.html",
                        getString(R.string.userAgree));
                break;
            case R.id.rlt_bottom:
                clickCount++;
                // For example, taps one to five do nothing visible, and the sixth tap reveals the
                // debug info.
                if (clickCount >= 6) {
                    String sb = "3.0.0" + " | " +
                        "professional" + " | " +
                        "release" + " | " +
                        "" + " | " +
                        ApiConfig.getBaseUrl();
                        binding.debugInfoText.setText(sb);
                        binding.debugInfoText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_privacy_policy:
                MiloWebViewActivity.start(this, "https://file.example/docs/privacy_policy.html",
                        getString(R.string.Privacy_Policy));
                break;
            default:
                break;
        }
    }

    public final void openContactUs() {
        ContactUsActivity.start(this);
    }
}
