/*
 * Binds the contact screen's views from activity_contact_us: a back arrow, the text showing the
 * email and the copy text beside it. inflate produces the view tree and bind fills the binding,
 * checking each id in order. A missing view makes bind throw, with the name of the first absent
 * id, rather than return a binding with a null field.
 */
package layouts;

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
 * View binding for R.layout.activity_contact_us.
 */
public final class ContactUsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvCopy;

    public ContactUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackUp,
                            @NonNull TextView tvEmail, @NonNull TextView tvCopy) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.tvEmail = tvEmail;
        this.tvCopy = tvCopy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent; the root is neither given container layout params nor attached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ContactUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept detached here because inflate with attachToRoot true would return the parent rather
        // than this root; addView below attaches when requested.
        View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactUsBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break means a view was not found; falling off its end never
        // happens because it ends in a return.
        missingId: {
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.tv_email;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tv_copy;
            TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
            if (tvCopy == null) {
                break missingId;
            }

            // Found all three views; the cast needs the root to be a LinearLayout.
            return new ContactUsBinding((LinearLayout) rootView, ivBackUp, tvEmail, tvCopy);
        }
        // Example: a layout without tv_copy leaves id equal to R.id.tv_copy, whose resource name
        // then appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
