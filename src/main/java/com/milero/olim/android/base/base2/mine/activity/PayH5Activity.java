/*
 * Hosts a web payment page in a WebView and tracks its result in payStatus, which the page sets
 * through the "nativeApi" JavaScript bridge. When the status is PAY_SUCCESS, the back button, the
 * back key and backWithPayStatus post a CloseVipEvent so the PayActivity beneath also closes. On
 * destroy it posts a VipRechargeEvent, which PaymentHistoryActivity uses to reload, and clears
 * cached member information and VIP status.
 */
package com.milero.olim.android.base.base2.mine.activity;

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

import eventbus.EventBus;

import app.chat.VipManager;

public class PayH5Activity extends BaseViewActivity<PayH5ActivityBinding> {

    /**
     * Empty until the page reports a result; only "1" and "0" change how the back key behaves.
     */
    public String payStatus = "";
    public static final String PAY_SUCCESS = "1";
    public static final String PAY_FAILED = "0";

    public static final void start(Context context, String url) {
        Intent intent = new Intent(context, PayH5Activity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    @Override
    public PayH5ActivityBinding createBinding() {
        return PayH5ActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("weburl");
        binding.ivBack.setOnClickListener(v -> {
            if (PAY_SUCCESS.equals(payStatus)) {
                EventBus.getDefault().post(new CloseVipEvent());
            }
            finish();
        });
        WebSettings settings = binding.webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setAppCacheEnabled(false);//是否使用缓存
        String dir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setSupportMultipleWindows(false);
        // Lets page scripts call window.open; onCreateWindow below loads such windows in this same
        // view.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCachePath(dir);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setJavaScriptEnabled(true);
        // Exposes this activity's three @JavascriptInterface methods to page scripts under the
        // name "nativeApi"; onDestroy removes the bridge again.
        binding.webView.addJavascriptInterface(this,"nativeApi");
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.loadUrl(url);
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        // New windows are opened in the current WebView.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            // Sending the message with this view as the target, then returning true, tells WebView
            // the window was handled.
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

    @JavascriptInterface
    public void backByJS(){
        // Bridge methods are called off the UI thread, so finishing is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void backWithPayStatus(String status) {
        payStatus = status;
        if (PAY_SUCCESS.equals(status)) {
            // The event is posted from the bridge thread; PayActivity's subscriber asks for the
            // main thread.
            EventBus.getDefault().post(new CloseVipEvent());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void setPayStatus(String status) {
        // Lets the page record a result without closing, which changes what the back button and
        // back key do later.
        payStatus = status;
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the bridge detached before the WebView is destroyed, so page
        // scripts can no longer reach this finishing activity.
        binding.webView.stopLoading();
        binding.webView.removeJavascriptInterface("nativeApi");
        binding.webView.destroy();
        super.onDestroy();
        EventBus.getDefault().post(new VipRechargeEvent());
        MemberInfoManager.getInstance().clearMemberInfo();
        VipManager.Companion.getInstance().resetStatus();
        VipManager.Companion.getInstance().postEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With status "1" the key posts CloseVipEvent and closes; with "0" it just closes. With no
        // known status it steps back through web history, and only at the first page falls to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PAY_SUCCESS.equals(payStatus)) {
                EventBus.getDefault().post(new CloseVipEvent());
                finish();
                return true;
            } else if (PAY_FAILED.equals(payStatus)) {
                finish();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity.
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }
}
