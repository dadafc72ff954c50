/*
 * Binds fragment_main_tabs: a LinearLayout root with TextViews under left_tab and right_tab and an
 * androidx.viewpager ViewPager under view_pager. inflate builds the tree and delegates to bind.
 * bind finds the three children in that order and constructs the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.fragment_main_tabs.
 */
public final class MainTabsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView leftTab;

    @NonNull
    public final TextView rightTab;

    @NonNull
    public final ViewPager viewPager;

    public MainTabsBinding(@NonNull LinearLayout rootView, @NonNull TextView leftTab,
                           @NonNull TextView rightTab, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.leftTab = leftTab;
        this.rightTab = rightTab;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static MainTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the fragment layout's own root, which bind
        // needs, while parent supplies layout params.
        View root = inflater.inflate(R.layout.fragment_main_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabsBinding bind(@NonNull View rootView) {
        int id;
        // Tabs are resolved before the pager, so a layout lacking both right_tab and view_pager
        // reports right_tab.
        missingId: {
            id = R.id.left_tab;
            TextView leftTab = ViewBindings.findChildViewById(rootView, id);
            if (leftTab == null) {
                break missingId;
            }

            id = R.id.right_tab;
            TextView rightTab = ViewBindings.findChildViewById(rootView, id);
            if (rightTab == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All three children exist here; casting the root to LinearLayout throws
            // ClassCastException if the layout's top-level view is another type.
            return new MainTabsBinding((LinearLayout) rootView, leftTab, rightTab, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
