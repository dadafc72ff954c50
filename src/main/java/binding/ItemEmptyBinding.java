/*
 * Binds the item_msg_qa_left layout by its root alone: no child ids are looked up, so bind cannot
 * fail on a missing view and only wraps the LinearLayout it is given.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_msg_qa_left.
 */
public final class ItemEmptyBinding implements ViewBinding {
    /**
     * Named root, unlike the rootView field of the other bindings; getRoot returns it.
     */
    @NonNull
    public final LinearLayout root;

    public ItemEmptyBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_msg_qa_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEmptyBinding bind(@NonNull View rootView) {
        // The cast is the only check: a root that is not a LinearLayout throws ClassCastException,
        // while a null argument is cast without error.
        return new ItemEmptyBinding((LinearLayout) rootView);
    }
}
