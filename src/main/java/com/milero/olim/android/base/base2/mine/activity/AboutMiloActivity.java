/*
 * Shows the about screen: the app version, a back button, and rows that open the user agreement
 * and the privacy policy in MiloWebViewActivity. Repeated taps on the version row reveal a hidden
 * debug line. Clicks from all four views go through one onClick switch keyed on view id.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.binding.AboutMiloBinding;
import app.common.DensityUtil;

import common.ApiConfig;

import strings.VersionUtils;

public class AboutMiloActivity extends BaseViewActivity<AboutMiloBinding> implements View.OnClickListener {
    /**
     * Counts taps on the version row for the life of this activity and is never reset, so after
     * the sixth tap every further tap rebuilds and reshows the debug text.
     */
    public int clickCount = 0;

    public static void start(Context context) {
        ActivityStarter.start(context, AboutMiloActivity.class);
    }

    @Override
    public AboutMiloBinding createBinding() {
        return AboutMiloBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        binding.versionText.setText(android.support.v4.media.e_2.a("").append(DensityUtil.getVersionName(this)).toString());
        binding.userAgreementRow.setOnClickListener(this);
        binding.versionRow.setOnClickListener(this);
        binding.privacyPolicyRow.setOnClickListener(this);
    }

    public final void openContactUs() {
        ContactUsActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_feedback:
                // Each row opens the web view with its page address and a localized title string.
                MiloWebViewActivity.start(
                        AboutMiloActivity.this,
                        "https://files.example/docs/user_agreement.html",
                        getString(R.string.userAgree));
                break;
            case R.id.rlt_bottom:
                clickCount++;
                // Example: taps one to five show nothing, and the sixth tap makes clickCount 6 and
                // reveals the debug text.
                if (clickCount >= 6) {
                    // The debug line joins fixed labels, an empty segment and the current
                    // ApiConfig base URL, separated by " | ", so it shows which server the build
                    // talks to.
                    String versionInfo = VersionUtils.joinParts("3.0.0", " | ", "professional", " | ", "release")
                            .append(" | ").append("").append(" | ").append(ApiConfig.getBaseUrl()).toString();
                    binding.debugText.setText(versionInfo);
                    binding.debugText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_privacy_policy:
                MiloWebViewActivity.start(
                        AboutMiloActivity.this,
                        "https://files.example/docs/privacy_policy.html",
                        getString(R.string.Privacy_Policy));

                break;
            default:
                break;
        }
    }

}
