/*
 * Holds typed references to the views of activity_image_review so callers need not look them up
 * again. Either inflate method builds the view tree and hands it to bind. bind finds the pager,
 * close button and indicator by id and passes them with the root to the constructor. If a child is
 * absent, bind throws a NullPointerException naming it, so a binding returned by bind has every
 * field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_image_review.
 */
public final class ImageReviewActivityBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView indicator;

    public ImageReviewActivityBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 viewPager,
                                      @NonNull ImageView closeButton, @NonNull TextView indicator) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.closeButton = closeButton;
        this.indicator = indicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageReviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ImageReviewActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can build layout params
        // suited to it while still returning the inflated root itself, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_image_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageReviewActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // was searched, so the code after the block can name it in the error.
        missingId: {
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.indicator;
            TextView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            // The cast assumes the layout's top-level view is a FrameLayout; any other root type
            // raises ClassCastException here.
            return new ImageReviewActivityBinding((FrameLayout) rootView, viewPager, closeButton,
                indicator);
        }
        // Example: if view_pager is found but close_button is not, id equals R.id.close_button and
        // the message ends with the resource name in package:id/close_button form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
