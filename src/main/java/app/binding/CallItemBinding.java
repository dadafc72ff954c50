/*
 * Holds typed references to the views of the call-list item layout, so callers do not repeat
 * lookups. Both inflate overloads create the layout and pass its root to bind, which finds the
 * four child views by ID in a fixed order and builds the binding. bind can also wrap a root that
 * was inflated elsewhere. The root must be a LinearLayout and each child ID must resolve, or bind
 * throws.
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

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_calls.
 */
public final class CallItemBinding implements ViewBinding {
    /**
     * The same object bind received, cast to LinearLayout; getRoot returns it, and it is the
     * parent under which the four child views below were found.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ImageView selectedView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView timeView;

    public CallItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarView,
                           @NonNull ImageView selectedView, @NonNull TextView nameView,
                           @NonNull TextView timeView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.selectedView = selectedView;
        this.nameView = nameView;
        this.timeView = timeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CallItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static CallItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build the root's layout
        // params from the parent without attaching it, so the addView below is the only place the
        // root is attached.
        View root = inflater.inflate(R.layout.item_calls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CallItemBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so after a break id names the first child that was
        // not found.
        int id;
        missingId: {
            id = R.id.avatar_view;
            // findChildViewById searches the views below the root, not the root itself, so an ID
            // placed on the root would not be found here.
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.selected_view;
            ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
            if (selectedView == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the cast throws ClassCastException if
            // the layout's root is not a LinearLayout.
            return new CallItemBinding((LinearLayout) rootView, avatarView, selectedView, nameView,
                timeView);
        }
        // Reached only through a break. For example, if avatar_view and selected_view resolve but
        // name_view does not, id still holds R.id.name_view and the message ends with its resource
        // name in package:id/name_view form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
