/*
 * Wraps the item_pop_rv_login_account layout so callers reach its one account TextView through a
 * typed field instead of looking it up again. Both inflate overloads end in bind, which finds the
 * child by ID and builds the holder, and getRoot returns the top LinearLayout for display.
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
 * View binding for R.layout.item_pop_rv_login_account.
 */
public final class PopLoginAccountItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView accountText;

    public PopLoginAccountItemBinding(@NonNull LinearLayout rootView,
                                      @NonNull TextView accountText) {
        this.rootView = rootView;
        this.accountText = accountText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopLoginAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PopLoginAccountItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false builds the root's layout params from parent but
        // leaves it detached. The addView below attaches it only when asked, so bind sees the same
        // tree either way.
        View root = inflater.inflate(R.layout.item_pop_rv_login_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopLoginAccountItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so that, on a miss, the code after the block reports
            // exactly this ID.
            id = R.id.account_text;
            TextView accountText = ViewBindings.findChildViewById(rootView, id);
            if (accountText == null) {
                break missingId;
            }

            return new PopLoginAccountItemBinding((LinearLayout) rootView, accountText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
