/*
 * Gives typed access to the fragment_video layout: a MiloRefreshLayout, a ViewPager2 and a
 * PageStateView under a FrameLayout root. bind looks the three up in that order. It either returns
 * a binding holding all of them or throws a NullPointerException naming the first missing id.
 * inflate simply builds the tree and hands it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

/**
 * View binding for R.layout.fragment_video.
 */
public final class VideoFragmentBinding implements ViewBinding {
    /**
     * Named root, not rootView as in the other bindings; getRoot returns it.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final PageStateView pageStateView;

    public VideoFragmentBinding(@NonNull FrameLayout root, @NonNull MiloRefreshLayout refreshLayout,
                                @NonNull ViewPager2 viewPager,
                                @NonNull PageStateView pageStateView) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.viewPager = viewPager;
        this.pageStateView = pageStateView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached means the local root is the inflated layout itself. The explicit
        // addView then attaches it when asked.
        View root = inflater.inflate(R.layout.fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.refreshLayout;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The id's name is capitalised like the class (R.id.PageStateView), so the lookup must
            // use that exact spelling.
            id = R.id.PageStateView;
            PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
            if (pageStateView == null) {
                break missingId;
            }

            return new VideoFragmentBinding((FrameLayout) rootView, refreshLayout, viewPager,
                pageStateView);
        }
        // id holds the lookup that failed, so the message names the first absent view of the
        // three.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
