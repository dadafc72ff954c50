/*
 * Binds the activity_payment_history layout: a back image, a MiloRefreshLayout and a RecyclerView
 * under a LinearLayout root. inflate produces the tree and forwards it to bind. bind resolves the
 * ids iv_back, refreshLayout and recyclerView in that order and constructs the binding only when
 * all three are found; otherwise it throws for the first missing id. PhotoBinding looks up the
 * same refreshLayout and recyclerView ids for its own layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;

/**
 * View binding for R.layout.activity_payment_history.
 */
public final class PaymentHistoryActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Every argument is stored as given; bind is the path that ensures none of them is null before
     * this runs.
     */
    public PaymentHistoryActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
                                         @NonNull MiloRefreshLayout refreshLayout,
                                         @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PaymentHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true, so the inflater only
        // derives layout params from parent and the explicit addView does the attaching. A null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_payment_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentHistoryActivityBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still set to that lookup's id. The code after the block
        // turns that id into a resource name for the exception message.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new PaymentHistoryActivityBinding((LinearLayout) rootView, ivBack, refreshLayout,
                recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
