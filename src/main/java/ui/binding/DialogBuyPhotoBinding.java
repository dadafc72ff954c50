/*
 * Holds typed references to the dialog_buy_photo layout: a LinearLayout root and three TextViews,
 * for the content, cancel and confirm. inflate inflates the layout detached, attaches it when
 * asked, then calls bind. bind looks the three views up in order and builds the binding only when
 * all three are found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package ui.binding;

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
 * View binding for R.layout.dialog_buy_photo.
 */
public final class DialogBuyPhotoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    public DialogBuyPhotoBinding(@NonNull LinearLayout root, @NonNull TextView tvContent,
                                 @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.root = root;
        this.tvContent = tvContent;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogBuyPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static DialogBuyPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_buy_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBuyPhotoBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it names exactly the view that was
        // missing.
        missingId: {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Reached only when tv_content was found; if tv_cancel is then missing, the error
            // names tv_cancel, not tv_content.
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The root cast requires the layout's root to be a LinearLayout.
            return new DialogBuyPhotoBinding((LinearLayout) rootView, tvContent, tvCancel,
                tvConfirm);
        }
        // Resolved from the id left by the failed lookup, e.g. the name of tv_confirm when only
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
