/*
 * Shows the app version and opens the privacy policy and user agreement pages in a web view. A
 * hidden build line, made of fixed labels and the API base URL, appears once the view with id
 * rlt_bottom has been tapped six times. Clicks from several views go to the single onClick
 * handler, which compares view ids.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import common.ApiConfig;

import app.common.AppUtils;

import app.binding.AboutMiloBinding;

/**
 * about milo and params info
 */
public class AboutMiloActivity extends BaseViewActivity<AboutMiloBinding> implements View.OnClickListener {

    /** open counter when click version details */
    public int clickCount = 0;

    @Override
    public AboutMiloBinding createBinding() {
        return AboutMiloBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, AboutMiloActivity.class);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(AboutMiloActivity.this);
        // Concatenating with an empty string turns the version name into a String, giving "null"
        // if the name is null.
        binding.versionText.setText("" + AppUtils.getVersionName(this));
        binding.feedbackLayout.setOnClickListener(this);
        binding.versionLayout.setOnClickListener(this);
        binding.privacyLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The handler compares view ids rather than binding fields, so each layout id must match
        // the view the listener was set on.
        if (viewId == R.id.iv_backUp) {
            finish();
        } else if (viewId == R.id.rlt_bottom){
            // The counter is never reset: taps one to five return early, the sixth shows the
            // details, and each later tap writes the same text again.
            clickCount ++;
            if (clickCount <6){
                return;
            }

            // The result looks like "3.0.0 | professional | release |  | " followed by the base
            // URL; the fourth segment is empty, so two separators sit side by side.
            String build = new StringBuilder().append("3.0.0").append(" | ")
                    .append("professional").append(" | ")
                    .append("release").append(" | ")
                    .append("")
                    .append(" | ")
                    .append(ApiConfig.getBaseUrl()).toString();

            binding.versionDetail.setText(build);
            binding.versionDetail.setVisibility(View.VISIBLE);
        }else if (viewId == R.id.rl_privacy_policy) {
            MiloWebViewActivity.start(this, "https://docs.example/privacy_policy.html", getString(R.string.Privacy_Policy));
        } else if (viewId == R.id.rl_feedback) {
            // The view with id rl_feedback opens the user agreement page.
            MiloWebViewActivity.start(this, "https://docs.example/user_agreement.html", getString(R.string.userAgree));
        }
    }

    /**
     * Opens the contact screen in ContactUsActivity.
     */
    public final void openContactUs() {
        ContactUsActivity.start(this);
    }
}
