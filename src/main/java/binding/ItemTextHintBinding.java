/*
 * Binds the item_msg_text_right layout, exposing a content text, a divider and a second text as
 * fields. inflate creates the tree from the layout and calls bind on it. bind finds the three
 * views by id, in the same order as the constructor's parameters. Any missing id ends the lookups
 * and raises a NullPointerException that names it.
 */
package binding;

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
 * View binding for R.layout.item_msg_text_right.
 */
public final class ItemTextHintBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    /**
     * The field is declared as View, so the view with the transform_divider id may be of any View
     * type.
     */
    @NonNull
    public final View transformDivider;

    @NonNull
    public final TextView tvTransform;

    public ItemTextHintBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
                               @NonNull View transformDivider, @NonNull TextView tvTransform) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.transformDivider = transformDivider;
        this.tvTransform = tvTransform;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTextHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemTextHintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here on purpose, so that the optional addView below is the only
        // attach and a null parent works when attachToParent is false.
        View root = inflater.inflate(R.layout.item_msg_text_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTextHintBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in order. For example, if tv_content is missing, neither transform id is
        // searched.
        missingId: {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.transform_divider;
            View transformDivider = ViewBindings.findChildViewById(rootView, id);
            if (transformDivider == null) {
                break missingId;
            }

            id = R.id.tv_transform;
            TextView tvTransform = ViewBindings.findChildViewById(rootView, id);
            if (tvTransform == null) {
                break missingId;
            }

            // The binding is reached only when the content text, the divider and the second text
            // were all found.
            return new ItemTextHintBinding((LinearLayout) rootView, tvContent, transformDivider,
                tvTransform);
        }
        // The numeric id is turned into its resource name so the message states which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
