/*
 * Wraps an item_person_tag view, giving direct access to its tag text and count text under a
 * LinearLayout root. Callers get one from inflate, which creates the view and passes it to bind,
 * or by calling bind on an existing view. bind requires tv_tag and tv_count and throws for the
 * first one absent.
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

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_person_tag.
 */
public final class PersonTagBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvCount;

    public PersonTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTag,
                            @NonNull TextView tvCount) {
        this.rootView = rootView;
        this.tvTag = tvTag;
        this.tvCount = tvCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the result stands alone and must be added
        // to a container by the caller.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PersonTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_person_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonTagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_tag;
            // tv_tag is checked first, so a view missing both texts is reported by tv_tag.
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            return new PersonTagBinding((LinearLayout) rootView, tvTag, tvCount);
        }
        // getResourceName gives a string of the form package:id/name, which is appended to the
        // fixed prefix of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
