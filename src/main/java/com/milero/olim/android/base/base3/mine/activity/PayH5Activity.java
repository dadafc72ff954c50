/*
 * Shows a payment web page in a WebView and lets the page report back through a JavaScript bridge
 * named nativeApi. The page can set payStatus, close the screen, or do both at once. A status
 * equal to PAY_SUCCESS makes the screen post CloseVipEvent so the checkout behind it closes too.
 * Whether the screen is closed by the page, the back arrow or the back key, onDestroy then posts
 * VipRechargeEvent and resets cached member and VIP state.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.binding.PayH5ActivityBinding;
import app.chat.VipManager;
import app.common.MemberInfoManager;

import com.milero.olim.android.base.BaseViewActivity;

import org.greenrobot.eventbus.EventBus;

import event.CloseVipEvent;
import event.VipRechargeEvent;

/**
 * 支付
 */

public class PayH5Activity extends BaseViewActivity<PayH5ActivityBinding> {

  /**
   * Last status reported by the page. While it is still empty, the back key falls through to web
   * history.
   */
  public String payStatus = "";
  public final static String PAY_SUCCESS = "1";
  public final static String PAY_FAILED = "0";

  /**
   * The url is loaded unchanged in initView2.
   */
  public static final void start(Context actvity, String url) {
    Intent intent = new Intent(actvity, PayH5Activity.class);
    intent.putExtra("weburl", url);
    actvity.startActivity(intent);
  }

  @Override
  public PayH5ActivityBinding createBinding() {
    return PayH5ActivityBinding.inflate(getLayoutInflater());
  }

  @Override
  public void initView2(Bundle savedInstanceState) {
    final String url = getIntent().getStringExtra("weburl");
    binding.ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(PAY_SUCCESS.equals(payStatus)){
          EventBus.getDefault().post(new CloseVipEvent());
        }
        finish();
      }
    });
    WebSettings webSetting = binding.webView.getSettings();

    webSetting.setLoadsImagesAutomatically(true);
    webSetting.setDomStorageEnabled(true);
    webSetting.setDatabaseEnabled(true);
    webSetting.setLoadWithOverviewMode(true);
    webSetting.setAppCacheEnabled(false);
    String dir = this.getApplicationContext().getCacheDir().getAbsolutePath();
    webSetting.setSupportMultipleWindows(false);
    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    webSetting.setAppCachePath(dir);
    webSetting.setSupportZoom(true);
    webSetting.setUseWideViewPort(true);
    webSetting.setDefaultTextEncodingName("utf-8");

    webSetting.setJavaScriptEnabled(true);
    // Exposes the @JavascriptInterface methods below to page script as window.nativeApi.
    binding.webView.addJavascriptInterface(this, "nativeApi");
    binding.webView.setWebChromeClient(webChromeClient);
    binding.webView.setWebViewClient(webViewClient);
    binding.webView.loadUrl(url);
  }

  /**
   * Loads every navigation inside this same WebView rather than passing it to another app.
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
    public boolean onCreateWindow(    WebView webView, boolean arg1, boolean arg2, Message msg) {
      WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
      transport.setWebView(webView);
      msg.sendToTarget();
      return true;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
      super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onReceivedIcon(    WebView view, Bitmap icon) {
      super.onReceivedIcon(view, icon);
    }
  };
  /**
   * Bridge calls arrive on a WebView background thread, so finish is posted to the UI thread.
   */
  @JavascriptInterface
  public void backByJS() {
    runOnUiThread(new Runnable() {
      @Override      public void run() {
        finish();
      }
    });
  }

  @JavascriptInterface
  public void backWithPayStatus(String status) {
    payStatus = status;
    if(PAY_SUCCESS.equals(status)){
      EventBus.getDefault().post(new CloseVipEvent());
    }
    runOnUiThread(new Runnable() {
      @Override      public void run() {
        finish();
      }
    });
  }
  @JavascriptInterface
  public void setPayStatus(String status) {
    payStatus = status;
  }

  @Override
  public void onDestroy() {
    // Runs on every exit path, whatever the status, so member info is cleared and VIP state is
    // reset even after a failed or abandoned payment.
    super.onDestroy();
    EventBus.getDefault().post(new VipRechargeEvent());
    MemberInfoManager.getInstance().clearMemberInfo();
    VipManager.InstanceHolder.getInstance().resetStatus();
    VipManager.InstanceHolder.getInstance().postEvent();
  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      if(PAY_SUCCESS.equals(payStatus)){
        EventBus.getDefault().post(new CloseVipEvent());
        finish();
        return true;
      }else if(PAY_FAILED.equals(payStatus)) {
        finish();
        return true;
      }
    }

    if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
      binding.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode,event);
  }

  @Override
  public void onPause() {
    super.onPause();
    binding.webView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    binding.webView.onResume();
  }
}
