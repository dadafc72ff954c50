/*
 * Gives typed access to the views of the network_layout tree: the root error layout and the retry
 * text inside it. inflate builds the tree and passes it to bind. bind can also be called on its
 * own for a tree that already exists, which is how PersonalInfoBinding reuses it for its
 * layout_error child.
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
 * View binding for R.layout.network_layout.
 */
public final class NetworkLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView tvRetry;

    public NetworkLayoutBinding(@NonNull LinearLayout errorLayout, @NonNull TextView tvRetry) {
        this.errorLayout = errorLayout;
        this.tvRetry = tvRetry;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The root is the error layout itself, so getRoot and errorLayout hand back the same view.
        return errorLayout;
    }

    @NonNull
    public static NetworkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static NetworkLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.network_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NetworkLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_retry;
            // Only tv_retry is looked up; the root needs no lookup because it is the view passed
            // in.
            TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) {
                break missingId;
            }

            return new NetworkLayoutBinding((LinearLayout) rootView, tvRetry);
        }
        // Reached only through the break, so id still holds R.id.tv_retry, and that id's resource
        // name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
