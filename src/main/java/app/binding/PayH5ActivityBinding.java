/*
 * Holds typed references to the activity_pay_h5 layout: a back image, a title text and a WebView
 * under a LinearLayout root. inflate creates the tree and hands it to bind. bind looks up the
 * three ids in order and builds the binding only when all are present, otherwise throwing for the
 * first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_pay_h5.
 */
public final class PayH5ActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final WebView webView;

    /**
     * Fields are fixed here and never reassigned. Whether each view is really non-null rests on
     * the caller, and bind guarantees it by checking before it constructs.
     */
    public PayH5ActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
                                @NonNull TextView tvTitle, @NonNull WebView webView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PayH5ActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PayH5ActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root pick up layout params from
        // it. Attaching happens only through addView, which fails with NullPointerException on a
        // null parent.
        View root = inflater.inflate(R.layout.activity_pay_h5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PayH5ActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_back;
            // Lookups run in this order, so a layout lacking both iv_back and web_view reports
            // iv_back.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new PayH5ActivityBinding((LinearLayout) rootView, ivBack, tvTitle, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
