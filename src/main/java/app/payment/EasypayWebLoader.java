/*
 * Holds the activity, browser fragment, WebView and parameter map passed in, and on construction
 * runs JavaScript in that WebView by loading a javascript: URL built from two map entries.
 */
package app.payment;

import android.app.Activity;
import android.webkit.WebView;

import easypay.appinvoke.actions.EasypayBrowserFragment;

import java.util.Map;

public class EasypayWebLoader {

	public Activity activity;
	public EasypayBrowserFragment browserFragment;

	public Map<String, String> params = null;
	public WebView webView;

	public EasypayWebLoader(Activity activity,
			WebView webView, EasypayBrowserFragment fragment,
			Map<String, String> params) {
		this.activity = activity;
		this.browserFragment = fragment;
		this.params = params;
		this.webView = webView;

		StringBuilder sb = new StringBuilder();
		sb.append("javascript:");
		// A missing key makes get return null, which StringBuilder appends as the text "null".
		sb.append(params.get("functionStart"));
		sb.append(params.get("functionEnd"));
		String script = sb.toString();
		this.webView.loadUrl(script);
	}

}
