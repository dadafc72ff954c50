/*
 * Shows the app version and opens the user agreement, privacy policy and contact pages. Every tap
 * is routed to a single onClick switch on the view id. Tapping the bottom area six times reveals a
 * build info line.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.common.DensityUtil;

import common.ApiConfig;

import databinding.ActivityAboutMiloBinding;

import textutil.TextJoiner;

public class AboutMiloActivity extends BaseViewActivity<ActivityAboutMiloBinding> implements View.OnClickListener {

    /**
     * Counts taps on the bottom view; it is never reset while the activity lives.
     */
    public int clickCount = 0;


    public static void start(Context context) {
        ActivityStarter.start(context, AboutMiloActivity.class);
    }

    /**
     * Opens ContactUsActivity.
     */
    public final void openContactUs() {
        ContactUsActivity.start(this);
    }

    @Override
    public ActivityAboutMiloBinding createBinding() {
        return ActivityAboutMiloBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        viewBinding.backButton.setOnClickListener(this);
        //Version Number
        viewBinding.versionText.setText(new StringBuilder("").append(DensityUtil.getAppVersion(this)).toString());


        /**
         * User Agreement
         */
        viewBinding.feedbackItem.setOnClickListener(this);
        viewBinding.bottomView.setOnClickListener(this);

        /**
         * Privacy Policy
         */
        viewBinding.privacyPolicyItem.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_feedback:
                // Opens the user agreement page in the in-app web view with its localized title.
                MiloWebViewActivity.start(this, "https://files.example/app/user_agreement.html", getString(R.string.userAgree));
                break;
            case R.id.rlt_bottom:
                // Because of the pre-increment, taps one to five do nothing and the sixth shows
                // the line. Every later tap rebuilds the line and shows it again.
                if (++clickCount >= 6) {
                    // Joins fixed version, edition and build-type labels, an empty field and the
                    // current API base URL, each separated by " | ".
                    String buildInfo = TextJoiner.join("3.0.0", " | ", "professional", " | ", "release").append(" | ")
                            .append("").append(" | ").append(ApiConfig.getBaseUrl()).toString();

                    viewBinding.buildInfoText.setText(buildInfo);
                    viewBinding.buildInfoText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_privacy_policy:
                // Opens the privacy policy page the same way, with its own localized title.
                MiloWebViewActivity.start(this, "https://files.example/app/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
        }
    }
}
