/*
 * Binds the item_rv_system_notify row layout, exposing a time TextView and a content TextView
 * under a LinearLayout root. Both inflate overloads end in bind, which fetches the two children by
 * ID. It fails fast with a NullPointerException naming whichever child is absent first.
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
 * View binding for R.layout.item_rv_system_notify.
 */
public final class SystemNotifyItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvContent;

    public SystemNotifyItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime,
                                   @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvTime = tvTime;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemNotifyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static SystemNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false sizes the root with parent's layout params but
        // leaves it detached. Attaching is done by addView only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_rv_system_notify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemNotifyItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // tv_time is checked before tv_content, so if both are missing the message names
            // tv_time.
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The root view must be a LinearLayout, or this cast throws ClassCastException.
            return new SystemNotifyItemBinding((LinearLayout) rootView, tvTime, tvContent);
        }
        // id here is the ID whose lookup returned null; getResourceName expands it into a readable
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
