/*
 * Shows the app version and links to the user agreement and privacy policy pages, and routes every
 * click through one onClick switch on view ids. A hidden tap counter on the bottom layout reveals
 * a line of build details.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.common.DensityUtil;

import common.ApiConfig;

import layout.AboutMiloBinding;

public class AboutMiloActivity extends BaseViewActivity<AboutMiloBinding> implements View.OnClickListener {

    @Override
    public AboutMiloBinding createBinding() {
        return AboutMiloBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, AboutMiloActivity.class);
    }

    /**
     * Counts taps on the bottom layout and is never reset, so every tap from the sixth onward
     * rewrites the same text; for example, taps five and six give counts 5 and 6, and only the
     * sixth shows the line.
     */
    public int clickCount = 0;

    public final void openContactUs() {
        ContactUsActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        // The case ids must match the views registered in initView2; a click on any other view
        // falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_feedback:
                // The feedback row opens the user agreement page in the in-app web view.
                MiloWebViewActivity.start(this, "https://files.example/docs/user_agreement.html", getString(R.string.userAgree));
                break;
            case R.id.rlt_bottom:
                clickCount++;
                // Build details are revealed after six taps
                if (clickCount >= 6) {
                    // Joins fixed labels and ApiConfig.getBaseUrl() with " | " between each part,
                    // so the line shows which server this build talks to.
                    String versionInfo = new StringBuilder().append("3.0.0").append(" | ").append("professional").append(" | ")
                            .append("release").append(" | ").append("").append(" | ").append(ApiConfig.getBaseUrl()).toString();
                    binding.versionText.setText(versionInfo);
                    binding.versionText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_privacy_policy:
                MiloWebViewActivity.start(this, "https://files.example/docs/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        // Sets the version name from the installed package through DensityUtil; the build line
        // below stays hidden until it is revealed.
        binding.versionName.setText(new StringBuilder("").append(DensityUtil.getVersionName(this)).toString());
        binding.feedbackLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.privacyPolicyLayout.setOnClickListener(this);
    }

}
