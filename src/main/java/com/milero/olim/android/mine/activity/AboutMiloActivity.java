/*
 * Shows the app version and links to the user agreement and privacy policy pages in
 * MiloWebViewActivity. After six taps on the bottom area it reveals a hidden line of build
 * details.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import layouts.AboutMiloBinding;
import app.common.DensityUtil;
import common.ApiConfig;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

public class AboutMiloActivity extends BaseViewActivity<AboutMiloBinding> implements View.OnClickListener {

    /**
     * Counts taps on the bottom area and is never reset, so after the sixth tap every further tap
     * rebuilds and shows the build line again.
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
    public void initView(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        // Prefixing "" turns whatever getAppVersion returns into text for the label.
        binding.tvVersion.setText("" + DensityUtil.getAppVersion(this));
        binding.rltBottom.setOnClickListener(this);
        binding.rlFeedback.setOnClickListener(this);
        binding.rlPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_feedback:
                MiloWebViewActivity.start(this, "https://files.example/app/user_agreement.html", getString(R.string.userAgree));
                break;
            case R.id.rl_privacy_policy:
                MiloWebViewActivity.start(this, "https://files.example/app/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
            case R.id.rlt_bottom:
                clickCount+=1;
                // build details are shown after six taps
                if (clickCount >= 6) {
                    // Fixed parts are joined with " | " and end with ApiConfig's current base URL,
                    // so the line also shows which server the app talks to; it reads "3.0.0 |
                    // professional | release |  | " followed by that URL.
                    StringBuilder sb = new StringBuilder()
                            .append("3.0.0")
                            .append(" | ")
                            .append("professional")
                            .append(" | ")
                            .append("release")
                            .append(" | ")
                            .append("")
                            .append(" | ")
                            .append(ApiConfig.getBaseUrl());

                    binding.tvBuildInfo.setText(sb.toString());
                    binding.tvBuildInfo.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public final void openContactUs(){
        ContactUsActivity.start(this);
    }
}
