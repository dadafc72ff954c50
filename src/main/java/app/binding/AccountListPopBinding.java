/*
 * Binds the pop_login_account_list layout to typed fields. inflate builds the view tree from the
 * layout resource and passes its root to bind, which looks up the one required child,
 * rv_accountList, and wraps root and child in an instance. Callers either inflate a fresh tree or
 * bind to a view they already hold. In both cases a missing child ends in a NullPointerException
 * naming the absent ID, so a layout edit that drops or renames it fails at bind time rather than
 * later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.view.MaxHeightRecyclerView;

public final class AccountListPopBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaxHeightRecyclerView accountList;

    public AccountListPopBinding(@NonNull LinearLayout rootView,
                                 @NonNull MaxHeightRecyclerView accountList) {
        this.rootView = rootView;
        this.accountList = accountList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountListPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountListPopBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed even when not attaching so the inflater can build layout params
        // suited to it. Attachment is done by hand below, and attachToParent true needs a non-null
        // parent or addView throws.
        View root = inflater.inflate(R.layout.pop_login_account_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountListPopBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_accountList;
            MaxHeightRecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
            if (accountList == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type fails this cast with
            // ClassCastException.
            return new AccountListPopBinding((LinearLayout) rootView, accountList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
