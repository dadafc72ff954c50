/*
 * Binds activity_main: a LinearLayout root holding an androidx.viewpager ViewPager, a RadioGroup
 * under tab_group and a TextView under unread_badge. inflate builds the tree and passes it to
 * bind. bind finds the three children in that order and throws a NullPointerException naming the
 * first missing id; otherwise it builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_main.
 */
public final class MainActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * This is the androidx.viewpager ViewPager, while ImageReviewActivityBinding uses ViewPager2
     * under the same R.id.view_pager; the declared type must match the widget in each layout.
     */
    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final RadioGroup tabGroup;

    @NonNull
    public final TextView unreadBadge;

    public MainActivityBinding(@NonNull LinearLayout rootView, @NonNull ViewPager viewPager,
                               @NonNull RadioGroup tabGroup, @NonNull TextView unreadBadge) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabGroup = tabGroup;
        this.unreadBadge = unreadBadge;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the layout root itself because attachToRoot is false; parent, if
        // given, only supplies layout params until addView attaches it.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null, so a layout missing tab_group reports tab_group even if
        // unread_badge is also absent, and id carries that value past the block.
        missingId: {
            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.tab_group;
            RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
            if (tabGroup == null) {
                break missingId;
            }

            id = R.id.unread_badge;
            TextView unreadBadge = ViewBindings.findChildViewById(rootView, id);
            if (unreadBadge == null) {
                break missingId;
            }

            return new MainActivityBinding((LinearLayout) rootView, viewPager, tabGroup,
                unreadBadge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
