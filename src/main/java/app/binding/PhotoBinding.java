/*
 * Gives typed access to the activity_upload_photo layout: a back image, a MiloRefreshLayout and a
 * RecyclerView under a LinearLayout root. inflate builds the tree and forwards it to bind. bind
 * resolves back_button, refreshLayout and recyclerView in that order and returns a binding only if
 * all are found; otherwise it throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;

/**
 * View binding for R.layout.activity_upload_photo.
 */
public final class PhotoBinding implements ViewBinding {
    /**
     * Holds the view given to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public PhotoBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView backButton,
                        @NonNull MiloRefreshLayout refreshLayout,
                        @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs the root's layout params here. Attaching, if requested, is done
        // by the addView below, which throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.activity_upload_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Unlike PaymentHistoryActivityBinding, which looks up iv_back, the back image here
            // comes from back_button, while refreshLayout and recyclerView use the same ids.
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new PhotoBinding((LinearLayout) rootView, backButton, refreshLayout,
                recyclerView);
        }
        // Example: with back_button and refreshLayout present but recyclerView absent, the third
        // break leaves id at R.id.recyclerView. The message then reads the prefix followed by that
        // id's package:id/recyclerView name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
