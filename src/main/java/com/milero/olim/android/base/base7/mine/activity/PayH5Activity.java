/*
 * Hosts the web payment page in a WebView and reports its outcome to the rest of the app. The page
 * calls back through the "nativeApi" JavaScript bridge to record payStatus or to close itself, and
 * status "1" posts CloseVipEvent so that PayActivity closes too. The back key, the back button and
 * the bridge all act on payStatus. onDestroy posts VipRechargeEvent and resets member and VIP
 * state each time the page is destroyed, so that other screens refresh.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milero.olim.android.base.BaseViewActivity;

import app.common.MemberInfoManager;

import app.binding.PayH5ActivityBinding;

import event.CloseVipEvent;
import event.VipRechargeEvent;

import org.greenrobot.eventbus.EventBus;

import app.chat.VipManager;

public class PayH5Activity extends BaseViewActivity<PayH5ActivityBinding> {

    /**
     * Empty until the page reports a status. "1" means success and "0" means failure; with any
     * other value the back key moves through web history instead of closing.
     */
    public String payStatus ="";

    /**
     * The address travels in the "weburl" extra, which initView2 loads.
     */
    public static final void start(Context activity, String url) {

        Intent intent = new Intent(activity, PayH5Activity.class);
        intent.putExtra("weburl", url);
        activity.startActivity(intent);
    }

    @Override
    public PayH5ActivityBinding createBinding() { return PayH5ActivityBinding.inflate(getLayoutInflater()); }

    public static final String PAY_STATUS_SUCCESS = "1";
    public static final String PAY_STATUS_FAILED = "0";

    /**
     * Every link is loaded in this same WebView, and returning true tells the WebView that the
     * navigation has been handled here.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        // A request for a new window is served by this same WebView, so pop-up pages open in
        // place.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    };

    /**
     * Bridge calls arrive on a WebView background thread, which is why finish is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void backByJS() {
        runOnUiThread(() -> finish());
    }

    /**
     * The event is posted before the page closes, so PayActivity, which subscribes on the main
     * thread, closes along with it.
     */
    @JavascriptInterface
    public void backWithPayStatus(String payStatus) {
        this.payStatus = payStatus;
        if (PAY_STATUS_SUCCESS.equals(payStatus)) {
            EventBus.getDefault().post(new CloseVipEvent());
        }
        runOnUiThread(() -> finish());
    }

    /**
     * Runs whichever way the page closes: back key, back button or bridge. VipRechargeEvent makes
     * PaymentHistoryActivity reload from page 1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new VipRechargeEvent());

        MemberInfoManager.getInstance().clearMemberInfo();
        VipManager.InstanceHolder.getInstance().resetStatus();
        VipManager.InstanceHolder.getInstance().postEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Once a status is known, back closes the page instead of going through web history, and
        // success also closes PayActivity.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(PAY_STATUS_SUCCESS.equals(payStatus)){
                EventBus.getDefault().post(new CloseVipEvent());
                finish();
                return true;
            }
            if(PAY_STATUS_FAILED.equals(payStatus)){
                finish();
                return true;
            }

        }
        // With no status yet, back steps through web history, and when none is left the default
        // handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only records the status; the back key or back button acts on it later.
     */
    @JavascriptInterface
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        String url = getIntent().getStringExtra("weburl");

        // Acts like the back key for success, but for any other status it closes at once without
        // going back in web history.
        binding.backButton.setOnClickListener( view -> {
            if (PAY_STATUS_SUCCESS.equals(payStatus)) {
                EventBus.getDefault().post(new CloseVipEvent());
            }
            finish();
        });

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);

        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // JavaScript is needed for the bridge. The activity is exposed as "nativeApi", so the page
        // can call only its @JavascriptInterface methods.
        webSettings.setJavaScriptEnabled(true);
        binding.webView.addJavascriptInterface(this, "nativeApi");
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.loadUrl(url);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the activity lifecycle so that the WebView pauses and resumes with it.
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

}
