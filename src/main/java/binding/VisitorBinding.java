/*
 * Binds the activity_visitor screen layout: a title text and a RecyclerView, held with the root
 * LinearLayout. inflate creates the tree and calls bind. bind finds both children by id and throws
 * with the missing id's name if either is absent. A screen would typically hand getRoot to
 * setContentView and fill the list through rvVisitor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_visitor.
 */
public final class VisitorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * A list needs a layout manager and an adapter set by the caller before it shows any items.
     * The binding sets neither.
     */
    @NonNull
    public final RecyclerView rvVisitor;

    public VisitorBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
                          @NonNull RecyclerView rvVisitor) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.rvVisitor = rvVisitor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VisitorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static VisitorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view. The step below adds it to the parent only when
        // asked, and then the parent must be non-null.
        View root = inflater.inflate(R.layout.activity_visitor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VisitorBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break out of this block leaves the missing view's id
        // for the error message.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.rv_visitor;
            RecyclerView rvVisitor = ViewBindings.findChildViewById(rootView, id);
            if (rvVisitor == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, so an activity_visitor layout with another
            // top view type fails at this line.
            return new VisitorBinding((LinearLayout) rootView, tvTitle, rvVisitor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
