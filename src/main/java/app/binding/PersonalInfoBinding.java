/*
 * Gives typed, final access to the views of the activity_personal_info layout beneath its
 * FrameLayout root, one of which is wrapped as a NetworkLayoutBinding rather than kept as a view.
 * inflate creates the tree and forwards it to bind. bind looks up thirty-one ids in a fixed order
 * and hands the layout_error view to NetworkLayoutBinding.bind for its own check. Only when every
 * lookup succeeds does it construct the binding; the first absent id ends the search with an
 * exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_personal_info.
 */
public final class PersonalInfoBinding implements ViewBinding {
    /**
     * Named root rather than rootView; bind passes the view it was given, cast to FrameLayout, and
     * getRoot returns it.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Looked up first in bind, so a layout missing content_view reports it before any other id.
     */
    @NonNull
    public final ScrollView contentView;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivGender;

    @NonNull
    public final LinearLayout llOnlineState;

    /**
     * Typed as plain View, so bind accepts any view class under view_state_dot and callers get
     * only View methods.
     */
    @NonNull
    public final View viewStateDot;

    @NonNull
    public final TextView tvOnlineState;

    @NonNull
    public final LinearLayout llUserId;

    @NonNull
    public final TextView tvUserId;

    @NonNull
    public final TextView tvHeight;

    @NonNull
    public final TextView tvWeight;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final LinearLayout llTags;

    @NonNull
    public final RecyclerView rvTags;

    @NonNull
    public final LinearLayout llPhotos;

    @NonNull
    public final RecyclerView rvPhotos;

    @NonNull
    public final LinearLayout llVideos;

    @NonNull
    public final RecyclerView rvVideos;

    @NonNull
    public final TextView tvTotal;

    @NonNull
    public final TextView tvQuantity;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final LinearLayout llSayHi;

    @NonNull
    public final LinearLayout llChat;

    @NonNull
    public final LinearLayout llVideoCall;

    @NonNull
    public final ImageView ivCall;

    @NonNull
    public final LinearLayout llGuide;

    @NonNull
    public final ImageView ivGuideClose;

    /**
     * Not a view but a nested binding. bind finds the layout_error view and wraps it with
     * NetworkLayoutBinding.bind, so its retry text is reached as layoutError.tvRetry and its root
     * as layoutError.getRoot().
     */
    @NonNull
    public final NetworkLayoutBinding layoutError;

    /**
     * Bound last, after the nested error binding has been built.
     */
    @NonNull
    public final FrameLayout loadingView;

    /**
     * Takes the root plus thirty-one resolved parts in the same order bind finds them. It stores
     * them without checks, so the non-null annotations hold only when the caller, as bind does,
     * supplies found views.
     */
    public PersonalInfoBinding(@NonNull FrameLayout root, @NonNull ScrollView contentView,
                               @NonNull ImageView ivBackground, @NonNull ImageView ivAvatar,
                               @NonNull TextView tvName, @NonNull ImageView ivGender,
                               @NonNull LinearLayout llOnlineState, @NonNull View viewStateDot,
                               @NonNull TextView tvOnlineState, @NonNull LinearLayout llUserId,
                               @NonNull TextView tvUserId, @NonNull TextView tvHeight,
                               @NonNull TextView tvWeight, @NonNull TextView tvTime,
                               @NonNull LinearLayout llTags, @NonNull RecyclerView rvTags,
                               @NonNull LinearLayout llPhotos, @NonNull RecyclerView rvPhotos,
                               @NonNull LinearLayout llVideos, @NonNull RecyclerView rvVideos,
                               @NonNull TextView tvTotal, @NonNull TextView tvQuantity,
                               @NonNull ImageView ivBack, @NonNull ImageView ivMore,
                               @NonNull LinearLayout llSayHi, @NonNull LinearLayout llChat,
                               @NonNull LinearLayout llVideoCall, @NonNull ImageView ivCall,
                               @NonNull LinearLayout llGuide, @NonNull ImageView ivGuideClose,
                               @NonNull NetworkLayoutBinding layoutError,
                               @NonNull FrameLayout loadingView) {
        this.root = root;
        this.contentView = contentView;
        this.ivBackground = ivBackground;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.ivGender = ivGender;
        this.llOnlineState = llOnlineState;
        this.viewStateDot = viewStateDot;
        this.tvOnlineState = tvOnlineState;
        this.llUserId = llUserId;
        this.tvUserId = tvUserId;
        this.tvHeight = tvHeight;
        this.tvWeight = tvWeight;
        this.tvTime = tvTime;
        this.llTags = llTags;
        this.rvTags = rvTags;
        this.llPhotos = llPhotos;
        this.rvPhotos = rvPhotos;
        this.llVideos = llVideos;
        this.rvVideos = rvVideos;
        this.tvTotal = tvTotal;
        this.tvQuantity = tvQuantity;
        this.ivBack = ivBack;
        this.ivMore = ivMore;
        this.llSayHi = llSayHi;
        this.llChat = llChat;
        this.llVideoCall = llVideoCall;
        this.ivCall = ivCall;
        this.llGuide = llGuide;
        this.ivGuideClose = ivGuideClose;
        this.layoutError = layoutError;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout root field, the same object passed to bind.
        return root;
    }

    @NonNull
    public static PersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not resolved against a container and
        // the tree is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false builds the root's layout params from parent
        // without attaching. The addView below attaches only when asked, and a null parent fails
        // there with NullPointerException.
        View root = inflater.inflate(R.layout.activity_personal_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalInfoBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id first, and a null result breaks out with id naming that view.
        // Example: if the first nine ids are present and tv_user_id is absent, the tenth break
        // leaves id at R.id.tv_user_id and the twenty-one later ids are never looked up.
        missingId: {
            id = R.id.content_view;
            // findChildViewById searches beneath rootView, so the root's own id is never needed
            // and is not looked up.
            ScrollView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.iv_background;
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.iv_gender;
            ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
            if (ivGender == null) {
                break missingId;
            }

            id = R.id.ll_online_state;
            LinearLayout llOnlineState = ViewBindings.findChildViewById(rootView, id);
            if (llOnlineState == null) {
                break missingId;
            }

            id = R.id.view_state_dot;
            View viewStateDot = ViewBindings.findChildViewById(rootView, id);
            if (viewStateDot == null) {
                break missingId;
            }

            id = R.id.tv_online_state;
            TextView tvOnlineState = ViewBindings.findChildViewById(rootView, id);
            if (tvOnlineState == null) {
                break missingId;
            }

            id = R.id.ll_user_id;
            LinearLayout llUserId = ViewBindings.findChildViewById(rootView, id);
            if (llUserId == null) {
                break missingId;
            }

            id = R.id.tv_user_id;
            TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.tv_height;
            TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
            if (tvHeight == null) {
                break missingId;
            }

            id = R.id.tv_weight;
            TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvWeight == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.ll_tags;
            LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
            if (llTags == null) {
                break missingId;
            }

            id = R.id.rv_tags;
            // Each RecyclerView is looked up right after the LinearLayout of the same section, so
            // the section layout is reported first when both are absent.
            RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
            if (rvTags == null) {
                break missingId;
            }

            id = R.id.ll_photos;
            LinearLayout llPhotos = ViewBindings.findChildViewById(rootView, id);
            if (llPhotos == null) {
                break missingId;
            }

            id = R.id.rv_photos;
            RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
            if (rvPhotos == null) {
                break missingId;
            }

            id = R.id.ll_videos;
            LinearLayout llVideos = ViewBindings.findChildViewById(rootView, id);
            if (llVideos == null) {
                break missingId;
            }

            id = R.id.rv_videos;
            RecyclerView rvVideos = ViewBindings.findChildViewById(rootView, id);
            if (rvVideos == null) {
                break missingId;
            }

            id = R.id.tv_total;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            id = R.id.tv_quantity;
            TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvQuantity == null) {
                break missingId;
            }

            id = R.id.iv_back;
            // iv_back is checked only after all content, tag, photo and video views, so a missing
            // back image is reported only if those earlier ids were all found.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.ll_say_hi;
            LinearLayout llSayHi = ViewBindings.findChildViewById(rootView, id);
            if (llSayHi == null) {
                break missingId;
            }

            id = R.id.ll_chat;
            LinearLayout llChat = ViewBindings.findChildViewById(rootView, id);
            if (llChat == null) {
                break missingId;
            }

            id = R.id.ll_video_call;
            LinearLayout llVideoCall = ViewBindings.findChildViewById(rootView, id);
            if (llVideoCall == null) {
                break missingId;
            }

            id = R.id.iv_call;
            ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
            if (ivCall == null) {
                break missingId;
            }

            id = R.id.ll_guide;
            // llGuide and ivGuideClose are the last two ordinary views looked up before the nested
            // error binding.
            LinearLayout llGuide = ViewBindings.findChildViewById(rootView, id);
            if (llGuide == null) {
                break missingId;
            }

            id = R.id.iv_guide_close;
            ImageView ivGuideClose = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideClose == null) {
                break missingId;
            }

            id = R.id.layout_error;
            // Fetched as a plain View because it is not stored directly; only its nested binding
            // is kept.
            View layoutError = ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) {
                break missingId;
            }
            // The nested layout is bound here, before loading_view is searched. If tv_retry is
            // missing inside it, NetworkLayoutBinding.bind throws its own NullPointerException
            // naming tv_retry, which passes straight out of this method rather than through the
            // break below. The nested cast also requires layout_error to be a LinearLayout.
            NetworkLayoutBinding binding_layoutError = NetworkLayoutBinding.bind(layoutError);

            id = R.id.loading_view;
            // The final lookup; reaching the return below means all thirty-one ids resolved.
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root cast is made only once every lookup has passed. A root that is not a
            // FrameLayout fails with ClassCastException instead of the missing-view exception.
            return new PersonalInfoBinding((FrameLayout) rootView, contentView, ivBackground,
                ivAvatar, tvName, ivGender, llOnlineState, viewStateDot, tvOnlineState, llUserId,
                tvUserId, tvHeight, tvWeight, tvTime, llTags, rvTags, llPhotos, rvPhotos, llVideos,
                rvVideos, tvTotal, tvQuantity, ivBack, ivMore, llSayHi, llChat, llVideoCall, ivCall,
                llGuide, ivGuideClose, binding_layoutError, loadingView);
        }
        // Reached only by a break, never by falling through, because the block ends in a return.
        // The exception message carries the resource name of the id that broke out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
