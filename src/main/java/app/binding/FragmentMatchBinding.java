/*
 * Holds typed references to the views of R.layout.fragment_match so callers need no findViewById
 * calls. inflate builds the view tree, optionally adds it to a parent, and hands it to bind. bind
 * looks up twenty required child views by id in a fixed order. If every lookup succeeds, bind
 * passes them all with the root FrameLayout to the constructor; the first view that is missing
 * stops the lookups and raises a NullPointerException naming its id. Once built, the binding's
 * fields never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;
import pl.droidsonroids.gif.GifImageView;

/**
 * View binding for R.layout.fragment_match.
 */
public final class FragmentMatchBinding implements ViewBinding {
    /**
     * Top view of the inflated layout; bind casts the view it is given to FrameLayout, so a layout
     * whose outermost element is another type fails there with ClassCastException.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SurfaceView surfaceView;

    /** The start panel (ll_start): shown until matching starts, hidden while cards load. */
    @NonNull
    public final FrameLayout cardContainer;

    /**
     * bind assigns whatever it finds under swipe_view to this type, so the layout must declare
     * this widget class there or the assignment throws ClassCastException.
     */
    @NonNull
    public final SwipeFlingAdapterView swipeView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar progressTop;

    @NonNull
    public final ImageView filterButton;

    @NonNull
    public final ImageView moreButton;

    @NonNull
    public final ProgressBar progressBottom;

    @NonNull
    public final FrameLayout loadingView;

    /**
     * Like likeGif, this must be a GifImageView in the layout, because the generic lookup in bind
     * casts on assignment.
     */
    @NonNull
    public final GifImageView loadingGif;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final TextView emptyRetryButton;

    @NonNull
    public final LinearLayout errorView;

    @NonNull
    public final TextView errorRetryButton;

    @NonNull
    public final FrameLayout likeOverlay;

    @NonNull
    public final GifImageView likeGif;

    @NonNull
    public final ImageView headView;

    @NonNull
    public final TextView startButton;

    @NonNull
    public final ImageView secondHeadView;

    @NonNull
    public final TextView tipView;

    /**
     * Stores the views as given without checking them; bind is the path that ensures every
     * argument was actually found, so code calling this directly takes on that rule itself.
     */
    public FragmentMatchBinding(@NonNull FrameLayout root, @NonNull SurfaceView surfaceView,
                                @NonNull FrameLayout cardContainer,
                                @NonNull SwipeFlingAdapterView swipeView,
                                @NonNull RecyclerView recyclerView,
                                @NonNull ProgressBar progressTop, @NonNull ImageView filterButton,
                                @NonNull ImageView moreButton, @NonNull ProgressBar progressBottom,
                                @NonNull FrameLayout loadingView, @NonNull GifImageView loadingGif,
                                @NonNull LinearLayout emptyView, @NonNull TextView emptyRetryButton,
                                @NonNull LinearLayout errorView, @NonNull TextView errorRetryButton,
                                @NonNull FrameLayout likeOverlay, @NonNull GifImageView likeGif,
                                @NonNull ImageView headView, @NonNull TextView startButton,
                                @NonNull ImageView secondHeadView, @NonNull TextView tipView) {
        this.root = root;
        this.surfaceView = surfaceView;
        this.cardContainer = cardContainer;
        this.swipeView = swipeView;
        this.recyclerView = recyclerView;
        this.progressTop = progressTop;
        this.filterButton = filterButton;
        this.moreButton = moreButton;
        this.progressBottom = progressBottom;
        this.loadingView = loadingView;
        this.loadingGif = loadingGif;
        this.emptyView = emptyView;
        this.emptyRetryButton = emptyRetryButton;
        this.errorView = errorView;
        this.errorRetryButton = errorRetryButton;
        this.likeOverlay = likeOverlay;
        this.likeGif = likeGif;
        this.headView = headView;
        this.startButton = startButton;
        this.secondHeadView = secondHeadView;
        this.tipView = tipView;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout attributes have no parent to build layout params
        // from, and the view comes back unattached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater create layout params that suit
        // parent while still returning the layout's own root; inflating with attach set to true
        // would return parent instead, which bind could not use.
        View root = inflater.inflate(R.layout.fragment_match, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null, this call throws NullPointerException
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMatchBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup fails and the block is left, it still
        // holds the id that was being sought.
        int id;
        // Each break leaves this labelled block and skips the return, so the code after the block
        // runs only when a view is missing; because the lookups run in order, only the first
        // missing id is reported, even if several are absent.
        missingId: {
            id = R.id.surface_view;
            // findChildViewById is generic, so the found view is cast to SurfaceView on
            // assignment; a view of another class under this id throws ClassCastException rather
            // than reaching the null check.
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            // Layout id and field name differ here; renaming either one must keep this pairing
            // both in bind and in the constructor call.
            id = R.id.ll_start;
            FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.swipe_view;
            SwipeFlingAdapterView swipeView = ViewBindings.findChildViewById(rootView, id);
            if (swipeView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.progress_top;
            ProgressBar progressTop = ViewBindings.findChildViewById(rootView, id);
            if (progressTop == null) {
                break missingId;
            }

            id = R.id.filter_button;
            ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.more_button;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.progress_bottom;
            ProgressBar progressBottom = ViewBindings.findChildViewById(rootView, id);
            if (progressBottom == null) {
                break missingId;
            }

            // The loading, empty and error panels are all required, so a layout variant that
            // leaves one out cannot be bound even if the screen never shows it.
            id = R.id.loading_view;
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.loading_gif;
            GifImageView loadingGif = ViewBindings.findChildViewById(rootView, id);
            if (loadingGif == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.empty_retry_button;
            TextView emptyRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (emptyRetryButton == null) {
                break missingId;
            }

            id = R.id.error_view;
            LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.error_retry_button;
            TextView errorRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (errorRetryButton == null) {
                break missingId;
            }

            id = R.id.like_overlay;
            FrameLayout likeOverlay = ViewBindings.findChildViewById(rootView, id);
            if (likeOverlay == null) {
                break missingId;
            }

            id = R.id.like_gif;
            GifImageView likeGif = ViewBindings.findChildViewById(rootView, id);
            if (likeGif == null) {
                break missingId;
            }

            id = R.id.head_view;
            ImageView headView = ViewBindings.findChildViewById(rootView, id);
            if (headView == null) {
                break missingId;
            }

            id = R.id.start_button;
            TextView startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.second_head_view;
            ImageView secondHeadView = ViewBindings.findChildViewById(rootView, id);
            if (secondHeadView == null) {
                break missingId;
            }

            id = R.id.tip_view;
            TextView tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) {
                break missingId;
            }

            // Arguments go in constructor order; the FrameLayout cast on rootView happens only
            // here, so a root of another type fails only after all twenty lookups have succeeded.
            return new FragmentMatchBinding((FrameLayout) rootView, surfaceView, cardContainer,
                swipeView, recyclerView, progressTop, filterButton, moreButton, progressBottom,
                loadingView, loadingGif, emptyView, emptyRetryButton, errorView, errorRetryButton,
                likeOverlay, likeGif, headView, startButton, secondHeadView, tipView);
        }
        // Turns the numeric id into its full resource name for the message, for example
        // <package>:id/tip_view when only the last lookup failed; getResourceName throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a missing view fail at bind time instead of surfacing later as a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
