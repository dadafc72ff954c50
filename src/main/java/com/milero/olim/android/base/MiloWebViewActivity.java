/*
 * Opens the page at the intent's url in a WebView below a title bar that shows the intent's title,
 * with a progress bar that tracks loading. The back key and the title's back button first step
 * back through the page history, and the WebView is destroyed with the activity.
 */
package com.milero.olim.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.milero.olim.android.R;

/** Shows a web page (the user agreement, the privacy policy...) under a title bar. */
public class MiloWebViewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private WebView webView;

    /**
     * Puts both extras on the intent and starts the screen; a null url leaves the page blank,
     * because onCreate loads only a non-null url.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, MiloWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milo_web_view);
        ((TextView) findViewById(R.id.web_view_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.web_view_back).setOnClickListener(v -> onBackPressed());
        final ProgressBar progress = findViewById(R.id.web_view_progress);
        webView = findViewById(R.id.web_view);
        // Setting a plain WebViewClient keeps link taps loading inside this WebView instead of
        // opening another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // At 100 the bar is hidden; any lower value, such as 40 when a new page starts,
                // shows it again.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one page in the WebView's history; the activity finishes only when there is
        // no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
