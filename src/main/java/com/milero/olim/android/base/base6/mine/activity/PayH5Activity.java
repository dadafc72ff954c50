/*
 * Hosts a payment web page and passes its result back to the app. initView2 turns JavaScript on in
 * binding.d and exposes this activity to the page as nativeApi. The page can then call backByJS,
 * backWithPayStatus and setPayStatus. If payStatus is "1", leaving posts CloseVipEvent, which also
 * closes PayActivity. If it is "0", the screen simply closes. onDestroy posts VipRechargeEvent and
 * resets member and VIP state whatever the status.
 */
package com.milero.olim.android.base.base6.mine.activity;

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

import app.binding.PayH5ActivityBinding;
import app.common.MemberInfoManager;
import app.chat.VipManager;
import app.event.CloseVipEvent;
import app.event.VipRechargeEvent;

import bq.EventBus;

public class PayH5Activity extends BaseViewActivity<PayH5ActivityBinding> {

    /**
     * These are the only two status values acted on. payStatus starts empty, so until the page
     * reports, Back moves through the web history instead of closing.
     */
    public static final String PAY_STATUS_SUCCESS = "1";
    public static final String PAY_STATUS_FAILED = "0";
    public String payStatus = "";

    public static final void start(Context context, String url) {
        Intent intent = new Intent(context, PayH5Activity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    @Override
    public PayH5ActivityBinding createBinding() {
        return PayH5ActivityBinding.c(getLayoutInflater());
    }

    /**
     * Methods marked JavascriptInterface are called from the page on a WebView background thread,
     * so finish is posted to the UI thread.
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

    @JavascriptInterface
    public void backWithPayStatus(String payStatus) {
        // The status is stored before finishing so that it is already set when the key and close
        // handlers read it. CloseVipEvent is posted straight from the calling thread.
        PayH5Activity.this.payStatus = payStatus;
        if (PAY_STATUS_SUCCESS.equals(payStatus)) {
            EventBus.f().o(new CloseVipEvent());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every close, paid or not. VipRechargeEvent makes PaymentHistoryActivity
        // reload from page 1. Cached member info is then cleared, and VipManager is reset and
        // asked to post its event.
        EventBus.f().o(new VipRechargeEvent());
        MemberInfoManager.getInstance().clearMemberInfo();
        VipManager.InstanceHolder.getInstance().resetStatus();
        VipManager.InstanceHolder.getInstance().postEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With status "1", Back posts CloseVipEvent and closes. With "0", it only closes. With any
        // other status, Back steps back through the page history and closes the activity only when
        // no earlier page is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PAY_STATUS_SUCCESS.equals(payStatus)) {
                EventBus.f().o(new CloseVipEvent());
                finish();
                return true;
            }
            if (PAY_STATUS_FAILED.equals(payStatus)) {
                finish();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.d.canGoBack()) {
            binding.d.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to binding.d so that the page follows the activity's
        // lifecycle.
        binding.d.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.d.onResume();
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same view and true is returned, so no URL leaves the app.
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
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // No new view is created. The transport receives the existing one, so a popup replaces
            // the current page.
            WebView newWebView = view;
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    };

    /**
     * The page can record a status without closing. Back and the close button read the value
     * later.
     */
    @JavascriptInterface
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("weburl");
        // The close button posts CloseVipEvent only for status "1". Unlike Back, it always
        // finishes at once and never steps back through web history.
        binding.b.setOnClickListener(clk -> {
            if (PAY_STATUS_SUCCESS.equals(payStatus)) {
                EventBus.f().o(new CloseVipEvent());
            }
            finish();
        });
        WebSettings settings = binding.d.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        String fileTemp = getApplicationContext().getCacheDir().getAbsolutePath(); //设置缓存文件
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCachePath(fileTemp);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for the nativeApi bridge added below to be callable.
        settings.setJavaScriptEnabled(true);

        binding.d.addJavascriptInterface(this, "nativeApi");
        binding.d.setWebChromeClient(webChromeClient);
        binding.d.setWebViewClient(webViewClient);
        binding.d.loadUrl(url);
    }
}
