/*
 * Binds the match-filter popup: a FrameLayout root holding a dismiss view, a close image, two
 * gender texts, an age label, a RangeSeekBar, a category RecyclerView and a confirm text. inflate
 * creates the popup and passes its root to bind. bind resolves the eight children in field order
 * and throws NullPointerException naming the first ID it cannot find. The close_button ID is the
 * same constant the other popup bindings use; each binding searches only its own root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.RangeSeekBar;
import com.milero.olim.android.R;

/**
 * View binding for R.layout.pop_match_filter.
 */
public final class FilterPopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    /**
     * Typed as a plain View, so any view type carrying dismiss_button satisfies the lookup; only
     * View methods are available through this field.
     */
    @NonNull
    public final View dismissButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView maleButton;

    @NonNull
    public final TextView femaleButton;

    @NonNull
    public final TextView ageText;

    /**
     * The RangeSeekBar comes from an external widget library, so the layout has to declare that
     * exact class for the typed lookup to succeed.
     */
    @NonNull
    public final RangeSeekBar ageRange;

    /**
     * The binding only holds the list; any adapter or layout manager has to be set by the caller.
     */
    @NonNull
    public final RecyclerView categoryList;

    @NonNull
    public final TextView confirmButton;

    /**
     * Five TextViews are passed by position, so swapping for example maleButton and femaleButton
     * compiles but binds each to the other's view; the call in bind keeps this order.
     */
    public FilterPopupBinding(@NonNull FrameLayout root, @NonNull View dismissButton,
                              @NonNull ImageView closeButton, @NonNull TextView maleButton,
                              @NonNull TextView femaleButton, @NonNull TextView ageText,
                              @NonNull RangeSeekBar ageRange, @NonNull RecyclerView categoryList,
                              @NonNull TextView confirmButton) {
        this.root = root;
        this.dismissButton = dismissButton;
        this.closeButton = closeButton;
        this.maleButton = maleButton;
        this.femaleButton = femaleButton;
        this.ageText = ageText;
        this.ageRange = ageRange;
        this.categoryList = categoryList;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static FilterPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root suitable layout params while leaving it
        // detached; the addView below attaches it only when requested.
        View root = inflater.inflate(R.layout.pop_match_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dismiss_button;
            // With no narrower type, this lookup fails only when the ID is absent, not because of
            // the view's class.
            View dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.close_button;
            // The search covers the root's descendants only, so close_button on the root itself
            // would not be found.
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.male_button;
            TextView maleButton = ViewBindings.findChildViewById(rootView, id);
            if (maleButton == null) {
                break missingId;
            }

            id = R.id.female_button;
            TextView femaleButton = ViewBindings.findChildViewById(rootView, id);
            if (femaleButton == null) {
                break missingId;
            }

            id = R.id.age_text;
            TextView ageText = ViewBindings.findChildViewById(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            // For example, if age_range is absent, the five earlier lookups succeed, the block
            // exits here with id equal to R.id.age_range, and category_list and confirm_button are
            // never searched.
            id = R.id.age_range;
            RangeSeekBar ageRange = ViewBindings.findChildViewById(rootView, id);
            if (ageRange == null) {
                break missingId;
            }

            id = R.id.category_list;
            RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
            if (categoryList == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast throws ClassCastException if
            // the popup's root is not a FrameLayout.
            return new FilterPopupBinding((FrameLayout) rootView, dismissButton, closeButton,
                maleButton, femaleButton, ageText, ageRange, categoryList, confirmButton);
        }
        // Only a break reaches this point, so id is the first child ID in the order above that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
