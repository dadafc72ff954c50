/*
 * Holds the six required child views of activity_vip as final fields under a LinearLayout root.
 * They include a Banner with its CircleIndicator, a RecyclerView and a Button. Both inflate
 * overloads end in bind, which finds each view by id in field order and returns a binding only if
 * all six exist. Otherwise it throws a NullPointerException naming the first missing id. Nothing
 * here configures the banner or the list; callers do that through the fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

/**
 * View binding for R.layout.activity_vip.
 */
public final class VipBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Banner banner;

    @NonNull
    public final CircleIndicator indicator;

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final Button btContinue;

    @NonNull
    public final TextView tvWaitAMinute;

    public VipBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
                      @NonNull CircleIndicator indicator, @NonNull TextView tvNum,
                      @NonNull RecyclerView rv, @NonNull Button btContinue,
                      @NonNull TextView tvWaitAMinute) {
        this.rootView = rootView;
        this.banner = banner;
        this.indicator = indicator;
        this.tvNum = tvNum;
        this.rv = rv;
        this.btContinue = btContinue;
        this.tvWaitAMinute = tvWaitAMinute;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static VipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise addView below throws.
        View root = inflater.inflate(R.layout.activity_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null and break here to the throw, with id keeping that view's
        // id. For example, a layout lacking both tv_num and rv reports tv_num, because tv_num is
        // checked first.
        missingId: {
            id = R.id.banner;
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.indicator;
            CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.tv_num;
            TextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // The lookup matches only the id spelled bt_Continue, with a capital C, so the layout
            // must declare exactly that id.
            id = R.id.bt_Continue;
            Button btContinue = ViewBindings.findChildViewById(rootView, id);
            if (btContinue == null) {
                break missingId;
            }

            id = R.id.tv_wait_a_minute;
            TextView tvWaitAMinute = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitAMinute == null) {
                break missingId;
            }

            // Every lookup succeeded. The root must be a LinearLayout for this cast.
            return new VipBinding((LinearLayout) rootView, banner, indicator, tvNum, rv, btContinue,
                tvWaitAMinute);
        }
        // getResourceName gives the full name of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
