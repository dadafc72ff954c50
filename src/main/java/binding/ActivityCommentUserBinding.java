/*
 * Binds the comment-user screen's layout to typed fields. inflate builds the view tree and hands
 * it to bind, which looks up eleven child views by id and wraps them, together with the root, in
 * one object. A missing view makes bind throw with the view's id, so a binding either has every
 * field set or is never created.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_comment_user.
 */
public final class ActivityCommentUserBinding implements ViewBinding {
    /**
     * The layout's root. bind casts the given view to FrameLayout, so a root of any other type
     * fails with a ClassCastException.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivImBg;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvNickName;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final LinearLayout rycAdditionalData;

    @NonNull
    public final TextView tvRanking;

    @NonNull
    public final RatingBar rbRating;

    @NonNull
    public final RecyclerView rvTags;

    @NonNull
    public final ImageView ivSubmit;

    @NonNull
    public final FrameLayout flError;

    @NonNull
    public final FrameLayout flProgress;

    /**
     * Takes views that were already found and checks none of them; only bind's lookups guarantee
     * that each one is non-null.
     */
    public ActivityCommentUserBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImBg,
                                      @NonNull ImageView ivAvatar, @NonNull TextView tvNickName,
                                      @NonNull TextView tvId,
                                      @NonNull LinearLayout rycAdditionalData,
                                      @NonNull TextView tvRanking, @NonNull RatingBar rbRating,
                                      @NonNull RecyclerView rvTags, @NonNull ImageView ivSubmit,
                                      @NonNull FrameLayout flError,
                                      @NonNull FrameLayout flProgress) {
        this.rootView = rootView;
        this.ivImBg = ivImBg;
        this.ivAvatar = ivAvatar;
        this.tvNickName = tvNickName;
        this.tvId = tvId;
        this.rycAdditionalData = rycAdditionalData;
        this.tvRanking = tvRanking;
        this.rbRating = rbRating;
        this.rvTags = rvTags;
        this.ivSubmit = ivSubmit;
        this.flError = flError;
        this.flProgress = flProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommentUserBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as inflating without a parent: the root gets no layout params from a parent and
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ActivityCommentUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false even when attaching, so the root view itself comes
        // back rather than the parent, and can be bound. The parent still supplies the layout
        // params, and addView attaches the root afterwards.
        View root = inflater.inflate(R.layout.activity_comment_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommentUserBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so when a lookup fails, the code after the block
        // knows which view was missing.
        int id;
        // Each failed lookup breaks out of this labeled block; the return inside it runs only when
        // all eleven views are found.
        missingId: {
            id = R.id.iv_im_bg;
            // findChildViewById searches the root's descendants for the id and returns null when
            // none matches.
            ImageView ivImBg = ViewBindings.findChildViewById(rootView, id);
            if (ivImBg == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
            if (tvNickName == null) {
                break missingId;
            }

            id = R.id.tv_id;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.ryc_additional_data;
            LinearLayout rycAdditionalData = ViewBindings.findChildViewById(rootView, id);
            if (rycAdditionalData == null) {
                break missingId;
            }

            id = R.id.tv_ranking;
            TextView tvRanking = ViewBindings.findChildViewById(rootView, id);
            if (tvRanking == null) {
                break missingId;
            }

            id = R.id.rb_rating;
            RatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
            if (rbRating == null) {
                break missingId;
            }

            id = R.id.rv_tags;
            RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
            if (rvTags == null) {
                break missingId;
            }

            id = R.id.iv_submit;
            ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
            if (ivSubmit == null) {
                break missingId;
            }

            id = R.id.fl_error;
            FrameLayout flError = ViewBindings.findChildViewById(rootView, id);
            if (flError == null) {
                break missingId;
            }

            id = R.id.fl_progress;
            FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
            if (flProgress == null) {
                break missingId;
            }

            // Reached only with all eleven views non-null; they are passed in the constructor's
            // order.
            return new ActivityCommentUserBinding((FrameLayout) rootView, ivImBg, ivAvatar,
                tvNickName, tvId, rycAdditionalData, tvRanking, rbRating, rvTags, ivSubmit, flError,
                flProgress);
        }
        // Turns the numeric id into its resource name, so that a missing rating bar, for example,
        // is reported by the name of R.id.rb_rating rather than by its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
