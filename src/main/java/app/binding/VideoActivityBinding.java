/*
 * Holds the three required child views of activity_video_play, under a FrameLayout root, as final
 * fields. Both inflate overloads go through bind. bind checks videoView, control_view and iv_back
 * in that order and returns a binding only if all three exist. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.video.util.VideoListItemView;
import com.milero.olim.android.video.util.MiloVideoView;

/**
 * View binding for R.layout.activity_video_play.
 */
public final class VideoActivityBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MiloVideoView videoView;

    @NonNull
    public final VideoListItemView controlView;

    @NonNull
    public final ImageView ivBack;

    public VideoActivityBinding(@NonNull FrameLayout rootView, @NonNull MiloVideoView videoView,
                                @NonNull VideoListItemView controlView, @NonNull ImageView ivBack) {
        this.rootView = rootView;
        this.videoView = videoView;
        this.controlView = controlView;
        this.ivBack = ivBack;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout parameters on the XML root are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent only supplies layout parameters, then adds the view itself
        // when attachToParent is true. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_video_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the throw, leaving id set to the missing
        // view's id. For example, if videoView is found but control_view is absent, the message
        // names control_view and iv_back is never checked.
        missingId: {
            id = R.id.videoView;
            MiloVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.control_view;
            VideoListItemView controlView = ViewBindings.findChildViewById(rootView, id);
            if (controlView == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // The cast requires the root of the inflated layout to be a FrameLayout.
            return new VideoActivityBinding((FrameLayout) rootView, videoView, controlView, ivBack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
