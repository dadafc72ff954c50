/*
 * Binds the countdown popup layout: a FrameLayout root holding a close image and a countdown text.
 * inflate creates the layout detached and passes its root to bind. bind finds close_button and
 * then countdown_text, and throws NullPointerException naming the first ID it cannot find. The
 * root is kept in a field called root, which getRoot returns.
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

import com.milero.olim.android.R;

/**
 * View binding for R.layout.pop_countdown.
 */
public final class CountdownPopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView countdownText;

    public CountdownPopupBinding(@NonNull FrameLayout root, @NonNull ImageView closeButton,
                                 @NonNull TextView countdownText) {
        this.root = root;
        this.closeButton = closeButton;
        this.countdownText = countdownText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static CountdownPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static CountdownPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The local root is the freshly inflated view and is still detached here; only the addView
        // below attaches it.
        View root = inflater.inflate(R.layout.pop_countdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountdownPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The same R.id.close_button and R.id.countdown_text constants are also looked up by
            // the diamonds-success popup binding, since ID constants are shared across the app's
            // layouts.
            id = R.id.close_button;
            // Only views below the root are searched.
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }

            // The cast runs after both lookups, so a wrong root type surfaces as
            // ClassCastException only when both children exist.
            return new CountdownPopupBinding((FrameLayout) rootView, closeButton, countdownText);
        }
        // For example, if close_button resolves but countdown_text does not, id is
        // R.id.countdown_text when control arrives here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
