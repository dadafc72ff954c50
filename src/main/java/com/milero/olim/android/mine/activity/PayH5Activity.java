/*
 * Hosts a payment web page in a WebView and links it to the app through a JavaScript bridge named
 * nativeApi. openPayPage and openPayPageWithType either send the URL to an external browser or
 * start this activity with the URL, an optional UPI URI and a title as extras. initView2 sets up
 * the WebView, registers the bridge and loads the URL. Through the bridge the page can set a pay
 * status, close the screen, ask for a UPI app chooser, open a link in a browser, or read the API
 * base URL, token and user agent. payStatus, written by the page, decides what the back key does.
 */
package com.milero.olim.android.mine.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.adapter.UpiAdapter;

import common.ApiConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.milero.olim.android.R;
import com.milero.olim.android.base.App;
import com.milero.olim.android.base.BaseViewActivity;

import app.binding.PayH5ActivityBinding;
import databinding.PopPayUpiUriBinding;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.Iterator;
import java.util.List;

import listeners.PopupDismissListener;

import popup.TakePhotoPopup;

import app.crypto.UserManager;

import app.common.DensityUtil;
import app.common.ToastUtils;

public class PayH5Activity extends BaseViewActivity<PayH5ActivityBinding> {

    /**
     * Values the page sends via the bridge; payStatus is compared against them in onKeyDown.
     */
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAILURE = "0";
    /**
     * Set from the upiUri extra; used as the intent data when the user taps an app in the UPI
     * chooser.
     */
    public String upiUri;

    /**
     * Targets one fixed browser component; if starting it throws, for example because that
     * component is absent, the URL opens in this activity instead, with no title. NEW_TASK lets a
     * non-activity context start it.
     */
    public static void openInChrome(Context context, String weburl, String upiUri) {
        Uri uri = Uri.parse(weburl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ComponentName componentName = new ComponentName("com.android.chrome",
                    "com.google.android.apps.chrome.IntentDispatcher");
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {

            startPayH5(context, weburl, upiUri, null);
        }
    }

    /**
     * A null or empty upiUri makes this a no-op, so no chooser appears.
     */
    private void showUpiChooser() {
        if (!TextUtils.isEmpty(upiUri)) {

            loadUpiApps(upiUri);
        }

    }

    public static void openPayPage(Context context, String weburl, int type, String upiUri) {

        openPayPageWithType(context, weburl, type, upiUri, null);
    }

    public static void openPayPageWithType(
            Context context, String weburl, int sortType, String upiUri, String title) {
        // sortType 2 sends the URL to the external browser path; any other value opens this
        // activity.
        if (sortType == 2) {
            openInChrome(context, weburl, upiUri);
        } else {

            startPayH5(context, weburl, upiUri, title);
        }
    }

    /**
     * A null title keeps the layout's own title, since initView2 only sets non-null titles.
     */
    public static void startPayH5(Context context, String weburl, String upiUri, String title) {
        Intent intent = new Intent(context, PayH5Activity.class);
        intent.putExtra("weburl", weburl);
        intent.putExtra("upiUri", upiUri);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public PayH5ActivityBinding createBinding() {
        return PayH5ActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Starts empty so the back key falls through to WebView history until the page reports "1" or
     * "0".
     */
    public String payStatus = "";
    public final int REQUEST_CODE_BROWSER = 1003;

    //加载其他upi app
    public final void loadUpiApps(String upiUri) {

        Uri uri = Uri.parse("upi://pay");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> packageInfo = pm.queryIntentActivities(intent, 0);
        for (Iterator<ResolveInfo> it = packageInfo.iterator(); it.hasNext(); ) {
            ResolveInfo ri = it.next();
            String pkgName = ri.activityInfo.packageName;
            if ("com.upi.axispay".equals(pkgName)
                    || "com.google.android.apps.nbu.paisa.user".equals(pkgName)
                    || "com.phonepe.app".equals(pkgName)
                    || "net.one97.paytm".equals(pkgName)) {
                it.remove();
            }
        }

        if (packageInfo.size() > 0) {
            showUpiAppPopup(packageInfo);
        } else {
            ToastUtils.showToast(R.string.no_more);
        }
    }

    public final void showUpiAppPopup(List<ResolveInfo> packageInfo) {
        // Shows the remaining apps in a horizontal list; a tap opens upiUri restricted to that
        // app's package, and any failure to start it is swallowed so the popup stays open.
        TakePhotoPopup pop = new TakePhotoPopup(PayH5Activity.this, R.layout.pop_pay_upi_uri, true, new TakePhotoPopup.TakePhotoListener() {
            @Override
            public void initPopupView(View contentView, PopupWindow popup) {

                PopPayUpiUriBinding payUpiUriBinding = PopPayUpiUriBinding.bind(contentView);
                payUpiUriBinding.ivClose.setOnClickListener(new PopupDismissListener(popup));
                payUpiUriBinding.rvUpi.setLayoutManager(new LinearLayoutManager(PayH5Activity.this,
                        LinearLayoutManager.HORIZONTAL, false));
                UpiAdapter upiAdapter = new UpiAdapter();

                payUpiUriBinding.rvUpi.setAdapter(upiAdapter);
                upiAdapter.setList(packageInfo);
                upiAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upiUri));
                            intent.setData(Uri.parse(upiUri));
                            String pakeageName = upiAdapter.getItem(position).activityInfo.packageName;
                            intent.setPackage(pakeageName);
                            startActivityForResult(intent, REQUEST_CODE_BROWSER);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });

        pop.show(binding.getRoot(), true);
    }


    // 1 成功,0 失败
    @JavascriptInterface
    public void backWithPayStatus(final String status) {
        payStatus = status;
        if (STATUS_SUCCESS.equals(status)) {

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayH5Activity.this.finish();
            }
        });
    }

    @JavascriptInterface
    public void setPayStatus(String status) {
        payStatus = status;
    }

    @JavascriptInterface
    public void backByJS() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayH5Activity.this.finish();
            }
        });
    }

    @JavascriptInterface
    public void otherUpi() {
        // The chooser builds and shows a popup, so it is run on the UI thread.
        runOnUiThread(() -> showUpiChooser());
    }

    @JavascriptInterface
    @Keep
    public int openBrowsable(final String weburl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(weburl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    ComponentName componentName = new ComponentName("com.android.chrome",
                            "com.google.android.apps.chrome.IntentDispatcher");
                    intent.setComponent(componentName);
                    PayH5Activity.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        return 1;
    }

    @JavascriptInterface
    public String getApiUrl() {
        return ApiConfig.getBaseUrl();
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    public String getUA() {
        return DensityUtil.getUserAgent(App.getInstance());
    }

    @Override
    public void onDestroy() {
        // The bridge is removed and the WebView destroyed before super.onDestroy, using the same
        // "nativeApi" name it was registered under.
        binding.webView.stopLoading();
        binding.webView.removeJavascriptInterface("nativeApi");
        binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        String pay_url = getIntent().getStringExtra("weburl");
        upiUri = getIntent().getStringExtra("upiUri");

        // The toolbar back button always closes the screen, whatever payStatus holds.
        binding.ivBack.setOnClickListener(v -> {

            if (STATUS_SUCCESS.equals(payStatus)) {
                //支付成功
            }
            finish();
        });

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            binding.tvTitle.setText(title);
        }
        // JavaScript and DOM storage are enabled before the bridge is added and the URL is loaded,
        // so the page can call nativeApi as soon as it runs.
        WebSettings settings = binding.webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCachePath(cacheDirPath);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // 设置文本编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        binding.webView.addJavascriptInterface(this, "nativeApi");
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.loadUrl(pay_url);
    }


    /**
     * Forwarded so the WebView is resumed and paused along with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    /*
     * 捕获返回按钮事件，若为网页的返回，回退到上一个页面
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the page has reported "1" or "0" the back key closes the screen; otherwise it steps
        // back through WebView history, and only with no history left does the default back action
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (STATUS_SUCCESS.equals(payStatus)) {
                finish();
                return true;
            } else if (STATUS_FAILURE.equals(payStatus)) {
                this.finish();
                return true;
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any URL not starting with "http" (e.g. an intent: or upi: link) becomes an Intent whose
     * component, selector and URI-grant flags are cleared, so it resolves only by action and data;
     * it is started and this screen closes, and a parse or start failure is swallowed, leaving the
     * page as is. http and https URLs load in this same WebView, and true is always returned.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = Intent.parseUri(url, 0);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    PayH5Activity.this.startActivity(intent);
                    PayH5Activity.this.finish();
                } catch (Exception ex) {
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    };

    /**
     * A request for a new window is given this same WebView as its target, so the new window's
     * content loads in place.
     */
    public WebChromeClient webChromeClient =  new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
            wvt.setWebView(view);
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
}
