/*
 * Wraps the item_msg_text_left layout, giving access to the content text, a divider, the
 * translated text, a progress bar and a translate button. inflate builds the tree and hands it to
 * bind. bind looks the five views up by id, stops at the first one that is absent and reports it
 * in a NullPointerException. Each successful call returns a new binding, and every field of it is
 * non-null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_msg_text_left.
 */
public final class ItemTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    /**
     * The field is typed as plain View, so the translate_divider view may be of any View subclass.
     */
    @NonNull
    public final View translateDivider;

    @NonNull
    public final TextView tvTranslate;

    @NonNull
    public final ProgressBar translating;

    @NonNull
    public final ImageView btnTranslate;

    public ItemTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
                           @NonNull View translateDivider, @NonNull TextView tvTranslate,
                           @NonNull ProgressBar translating, @NonNull ImageView btnTranslate) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.translateDivider = translateDivider;
        this.tvTranslate = tvTranslate;
        this.translating = translating;
        this.btnTranslate = btnTranslate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached. It is added to the parent only if attachToParent is true,
        // and in that case the parent must not be null.
        View root = inflater.inflate(R.layout.item_msg_text_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTextBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labelled block by break skips the constructor and falls through to the
        // error path with id pointing at the absent view.
        missingId: {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.translate_divider;
            View translateDivider = ViewBindings.findChildViewById(rootView, id);
            if (translateDivider == null) {
                break missingId;
            }

            id = R.id.tv_translate;
            TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslate == null) {
                break missingId;
            }

            id = R.id.translating;
            // The id and the local variable share the name translating, and the view is expected
            // to be a ProgressBar.
            ProgressBar translating = ViewBindings.findChildViewById(rootView, id);
            if (translating == null) {
                break missingId;
            }

            id = R.id.btn_translate;
            ImageView btnTranslate = ViewBindings.findChildViewById(rootView, id);
            if (btnTranslate == null) {
                break missingId;
            }

            // All five lookups have succeeded at this point. The root is cast to LinearLayout,
            // which throws ClassCastException if the layout's top view is of another type.
            return new ItemTextBinding((LinearLayout) rootView, tvContent, translateDivider,
                tvTranslate, translating, btnTranslate);
        }
        // id still holds the last id tried, and the missing view is the one its resource name
        // identifies.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
