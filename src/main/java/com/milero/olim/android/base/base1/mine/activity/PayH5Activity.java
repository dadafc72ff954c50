/*
 * Hosts a payment web page whose script reports the outcome back through a JavaScript bridge named
 * nativeApi. The page can set payStatus and close the screen. A status of "1" posts CloseVipEvent
 * so that the product screen behind this one also finishes. The back button, the hardware back key
 * and the bridge all check payStatus to decide whether to post that event. Whatever the outcome,
 * onDestroy posts VipRechargeEvent and resets cached member and VIP state, so listeners such as
 * the payment history screen reload.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.binding.PayH5ActivityBinding;

import com.milero.olim.android.base.BaseViewActivity;

import app.common.MemberInfoManager;

import event.CloseVipEvent;
import event.VipRechargeEvent;

import org.greenrobot.eventbus.EventBus;

import app.chat.VipManager;

public class PayH5Activity extends BaseViewActivity<PayH5ActivityBinding> {

    /**
     * The page is expected to send these status values through the bridge. Any other value,
     * including the initial empty string, leaves the back key to the page's own history.
     */
    public static final String STATUS_SUCCESS = "1";

    public static final String STATUS_FAILED = "0";


    public static final void start(Context context, String url) {

        Intent intent = new Intent(context, PayH5Activity.class);

        intent.putExtra("weburl", url);

        context.startActivity(intent);
    }

    /**
     * This is written from the bridge and read by the back handlers. It starts empty, so neither
     * status branch matches until the page sets it.
     */
    public String payStatus = "";

    @Override
    public PayH5ActivityBinding createBinding() {
        return PayH5ActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Bridge methods run on a WebView background thread rather than the main thread, so finishing
     * is posted to the UI thread.
     */
    @JavascriptInterface
    public void backByJS() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    /**
     * This records the status without closing, so a later back press can act on it.
     */
    @JavascriptInterface
    public void setPayStatus(String status) {
        payStatus = status;
    }

    /**
     * The status is stored first. CloseVipEvent is posted only for "1", before finishing, so the
     * product screen closes too.
     */
    @JavascriptInterface
    public void backWithPayStatus(String status) {

        payStatus = status;

        if (STATUS_SUCCESS.equals(status)) {
            EventBus.getDefault().post(new CloseVipEvent());
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }


    @Override
    public void initView2(Bundle savedInstanceState) {

        String url = getIntent().getStringExtra("weburl");

        binding.backButton.setOnClickListener(v -> {
            if (STATUS_SUCCESS.equals(payStatus)) {
                EventBus.getDefault().post(new CloseVipEvent());
            }
            finish();
        });
        WebSettings webseting = binding.webView.getSettings();
        webseting.setLoadsImagesAutomatically(true);
        //启用本地缓存
        webseting.setDomStorageEnabled(true);

        webseting.setDatabaseEnabled(true);


        webseting.setLoadWithOverviewMode(true); //会根据viewport来缩放大小 否则以100%来缩放

        webseting.setAppCacheEnabled(false);
        String dir = getApplicationContext().getCacheDir().getAbsolutePath();

        webseting.setSupportMultipleWindows(false);//不支持多window
        webseting.setJavaScriptCanOpenWindowsAutomatically(true);

        webseting.setAppCachePath(dir);
        webseting.setSupportZoom(true);
        webseting.setUseWideViewPort(true);

        webseting.setDefaultTextEncodingName("utf-8");

        webseting.setJavaScriptEnabled(true);
        // This exposes this activity's @JavascriptInterface methods to page script as
        // window.nativeApi. Only annotated methods can be reached from script.
        binding.webView.addJavascriptInterface(this, "nativeApi");


        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.setWebViewClient(webViewClient);

        binding.webView.loadUrl(url);
    }


    public WebViewClient webViewClient = new WebViewClient() {

        // Every navigated URL loads inside this same WebView instead of being handed to another
        // app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {

        // Instead of creating a new window, the same WebView is handed back through the transport,
        // so pages that open windows load in place.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }


        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }


    };


    /**
     * This runs on every exit, whether the payment succeeded, failed or was abandoned.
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
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (STATUS_SUCCESS.equals(payStatus)) {
                EventBus.getDefault().post(new CloseVipEvent());
                finish();
                return true;
            } else if (STATUS_FAILED.equals(payStatus)) {
                finish();
                return true;
            }
        }
        // This is reached for the back key only when payStatus is neither "1" nor "0". Back then
        // steps through the page history before leaving.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused together with the activity and resumed again in onResume.
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }


}
