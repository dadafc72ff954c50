/*
 * Wraps the inflated activity_relation layout, keeping its LinearLayout root, a FrameLayout, four
 * TextViews and a ViewPager in final fields. Both inflate overloads inflate the layout and pass
 * the root to bind, which looks up every required id in a fixed order and builds the binding only
 * if all are found. A missing view stops the search, and its resource name is thrown in a
 * NullPointerException.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_relation.
 */
public final class ActivityRelationBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so changing the layout's top element to another type
     * breaks bind with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout flBack;

    @NonNull
    public final TextView tvViewTitle;

    @NonNull
    public final TextView tvFriends;

    @NonNull
    public final TextView tvFollowers;

    @NonNull
    public final TextView tvFans;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Assigns the views as given with no checks; bind is the path that guarantees each one was
     * found under the root.
     */
    public ActivityRelationBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBack,
                                   @NonNull TextView tvViewTitle, @NonNull TextView tvFriends,
                                   @NonNull TextView tvFollowers, @NonNull TextView tvFans,
                                   @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.flBack = flBack;
        this.tvViewTitle = tvViewTitle;
        this.tvFriends = tvFriends;
        this.tvFollowers = tvFollowers;
        this.tvFans = tvFans;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRelationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's own layout parameters are not turned into LayoutParams and the
        // view comes back detached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ActivityRelationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater size the root for that parent;
        // attachment, if asked for, happens only through addView below.
        View root = inflater.inflate(R.layout.activity_relation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRelationBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup that returns null breaks out of this labeled block with id still set to the
        // id just searched. For example, if fl_back is found but tv_view_title is not, the
        // remaining four ids are skipped and tv_view_title is reported.
        missingId: {
            id = R.id.fl_back;
            FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
            if (flBack == null) {
                break missingId;
            }

            id = R.id.tv_view_title;
            TextView tvViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvViewTitle == null) {
                break missingId;
            }

            id = R.id.tv_friends;
            TextView tvFriends = ViewBindings.findChildViewById(rootView, id);
            if (tvFriends == null) {
                break missingId;
            }

            id = R.id.tv_followers;
            TextView tvFollowers = ViewBindings.findChildViewById(rootView, id);
            if (tvFollowers == null) {
                break missingId;
            }

            id = R.id.tv_fans;
            TextView tvFans = ViewBindings.findChildViewById(rootView, id);
            if (tvFans == null) {
                break missingId;
            }

            id = R.id.view_pager;
            // ViewPager here is the androidx class, so the view under view_pager must be that type
            // or a subclass, or this assignment throws ClassCastException.
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityRelationBinding((LinearLayout) rootView, flBack, tvViewTitle,
                tvFriends, tvFollowers, tvFans, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
