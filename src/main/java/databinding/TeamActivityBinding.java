/*
 * Gives typed access to the activity_team layout: a back image, a title text, and a RecyclerView
 * with a SmartRefreshLayout, all under a LinearLayout root. inflate builds the tree, optionally
 * adds it to a parent, and calls bind. bind finds the four children in order and throws a
 * NullPointerException naming the first id that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for R.layout.activity_team.
 */
public final class TeamActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public TeamActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
                               @NonNull TextView titleText,
                               @NonNull SmartRefreshLayout refreshLayout,
                               @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TeamActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static TeamActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so bind always receives the layout's own root view and
        // not the parent.
        View root = inflater.inflate(R.layout.activity_team, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TeamActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching, letting the single exit after the block
        // report which view was missing.
        missingId: {
            id = R.id.back_icon;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The refresh container is a library SmartRefreshLayout. recyclerView is looked up
            // after it, but from rootView, so it is found wherever it sits below the root.
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only with all four views found. A root that is not a LinearLayout fails here
            // with ClassCastException.
            return new TeamActivityBinding((LinearLayout) rootView, backIcon, titleText,
                refreshLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
