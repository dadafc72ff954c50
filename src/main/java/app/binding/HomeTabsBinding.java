/*
 * Binds R.layout.fragment_home_tabs: two tab labels each paired with an indicator view, an
 * ImageView under rank_view and a ViewPager, all under a LinearLayout root. inflate creates the
 * tree, and bind resolves the six children by id in order. It builds the binding only if all six
 * are present; otherwise it throws a NullPointerException naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.fragment_home_tabs.
 */
public final class HomeTabsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView firstTabText;

    /**
     * The indicators are typed as plain View, so any view class in the layout passes the lookup;
     * both indicators follow the same rule.
     */
    @NonNull
    public final View firstTabIndicator;

    @NonNull
    public final TextView secondTabText;

    @NonNull
    public final View secondTabIndicator;

    @NonNull
    public final ImageView rankView;

    /**
     * The lookup casts to the androidx ViewPager class, so declaring any other pager type under
     * view_pager throws ClassCastException in bind.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * Stores the views unchecked; bind is what guarantees that each one was found before this
     * runs.
     */
    public HomeTabsBinding(@NonNull LinearLayout rootView, @NonNull TextView firstTabText,
                           @NonNull View firstTabIndicator, @NonNull TextView secondTabText,
                           @NonNull View secondTabIndicator, @NonNull ImageView rankView,
                           @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.firstTabText = firstTabText;
        this.firstTabIndicator = firstTabIndicator;
        this.secondTabText = secondTabText;
        this.secondTabIndicator = secondTabIndicator;
        this.rankView = rankView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to create layout params; attaching happens below, so the
        // returned view is the LinearLayout root and not parent.
        View root = inflater.inflate(R.layout.fragment_home_tabs, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this line
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTabsBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves this block and reaches the error path with id still set to the view that
        // failed; completing every lookup returns from inside the block.
        missingId: {
            id = R.id.first_tab_text;
            TextView firstTabText = ViewBindings.findChildViewById(rootView, id);
            if (firstTabText == null) {
                break missingId;
            }

            id = R.id.first_tab_indicator;
            View firstTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (firstTabIndicator == null) {
                break missingId;
            }

            id = R.id.second_tab_text;
            TextView secondTabText = ViewBindings.findChildViewById(rootView, id);
            if (secondTabText == null) {
                break missingId;
            }

            id = R.id.second_tab_indicator;
            View secondTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (secondTabIndicator == null) {
                break missingId;
            }

            id = R.id.rank_view;
            ImageView rankView = ViewBindings.findChildViewById(rootView, id);
            if (rankView == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only after all six lookups succeed, so a wrong
            // root type is reported by ClassCastException, not by the missing-view message.
            return new HomeTabsBinding((LinearLayout) rootView, firstTabText, firstTabIndicator,
                secondTabText, secondTabIndicator, rankView, viewPager);
        }
        // Builds the message from the resource name of the failing id, for example
        // <package>:id/view_pager when only the pager is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
