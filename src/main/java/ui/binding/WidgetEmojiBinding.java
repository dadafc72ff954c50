/*
 * Binding for the merge layout widget_emoji, whose views go straight into a caller's ViewGroup.
 * inflate requires that parent, inflates into it, and binds the parent itself. So getRoot returns
 * the caller's view, not a view of the layout. bind looks up a ViewPager and then a RecyclerView,
 * throwing a NullPointerException that names the first missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.widget_emoji.
 */
public final class WidgetEmojiBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final RecyclerView recyclerView;

    public WidgetEmojiBinding(@NonNull View rootView, @NonNull ViewPager viewPager,
                              @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is a merge: its views are added to parent, which becomes the root.
     */
    @NonNull
    public static WidgetEmojiBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected here with a clear
        // message.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // A merge layout can only be inflated into a parent and attached; the two-argument call
        // attaches because parent is not null.
        inflater.inflate(R.layout.widget_emoji, parent);
        // bind receives the parent, so rootView ends up as the caller's ViewGroup.
        return bind(parent);
    }

    @NonNull
    public static WidgetEmojiBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Checked only once viewPager has been found, so a layout missing both views reports
            // viewPager.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new WidgetEmojiBinding(rootView, viewPager, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
