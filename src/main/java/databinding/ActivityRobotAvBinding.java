package databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.video.util.MiloVideoView;

/**
 * View binding for R.layout.activity_robot_av.
 */
public final class ActivityRobotAvBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final FrameLayout videoLayout;

    @NonNull
    public final MiloVideoView videoView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final ImageView switchCameraButton;

    @NonNull
    public final ImageView audioButton;

    @NonNull
    public final ImageView hangUpButton;

    @NonNull
    public final LinearLayout waitLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView flagImage;

    @NonNull
    public final TextView videoChatCountText;

    @NonNull
    public final TextView robotSecondText;

    @NonNull
    public final TextView countdownText;

    @NonNull
    public final ImageView refuseButton;

    @NonNull
    public final ImageView acceptButton;

    @NonNull
    public final LinearLayout vipButton;

    @NonNull
    public final ImageView vipIcon;

    public ActivityRobotAvBinding(@NonNull FrameLayout root, @NonNull SurfaceView surfaceView,
                                  @NonNull FrameLayout videoLayout,
                                  @NonNull MiloVideoView videoView, @NonNull TextView timeText,
                                  @NonNull ImageView switchCameraButton,
                                  @NonNull ImageView audioButton, @NonNull ImageView hangUpButton,
                                  @NonNull LinearLayout waitLayout, @NonNull ImageView avatarImage,
                                  @NonNull TextView nameText, @NonNull ImageView flagImage,
                                  @NonNull TextView videoChatCountText,
                                  @NonNull TextView robotSecondText,
                                  @NonNull TextView countdownText, @NonNull ImageView refuseButton,
                                  @NonNull ImageView acceptButton, @NonNull LinearLayout vipButton,
                                  @NonNull ImageView vipIcon) {
        this.root = root;
        this.surfaceView = surfaceView;
        this.videoLayout = videoLayout;
        this.videoView = videoView;
        this.timeText = timeText;
        this.switchCameraButton = switchCameraButton;
        this.audioButton = audioButton;
        this.hangUpButton = hangUpButton;
        this.waitLayout = waitLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.flagImage = flagImage;
        this.videoChatCountText = videoChatCountText;
        this.robotSecondText = robotSecondText;
        this.countdownText = countdownText;
        this.refuseButton = refuseButton;
        this.acceptButton = acceptButton;
        this.vipButton = vipButton;
        this.vipIcon = vipIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityRobotAvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ActivityRobotAvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_robot_av, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRobotAvBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.video_layout;
            FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            id = R.id.videoView;
            MiloVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.switch_camera_button;
            ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraButton == null) {
                break missingId;
            }

            id = R.id.audio_button;
            ImageView audioButton = ViewBindings.findChildViewById(rootView, id);
            if (audioButton == null) {
                break missingId;
            }

            id = R.id.hang_up_button;
            ImageView hangUpButton = ViewBindings.findChildViewById(rootView, id);
            if (hangUpButton == null) {
                break missingId;
            }

            id = R.id.wait_layout;
            LinearLayout waitLayout = ViewBindings.findChildViewById(rootView, id);
            if (waitLayout == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.flag_image;
            ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
            if (flagImage == null) {
                break missingId;
            }

            id = R.id.video_chat_count_text;
            TextView videoChatCountText = ViewBindings.findChildViewById(rootView, id);
            if (videoChatCountText == null) {
                break missingId;
            }

            id = R.id.robot_second_text;
            TextView robotSecondText = ViewBindings.findChildViewById(rootView, id);
            if (robotSecondText == null) {
                break missingId;
            }

            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }

            id = R.id.refuse_button;
            ImageView refuseButton = ViewBindings.findChildViewById(rootView, id);
            if (refuseButton == null) {
                break missingId;
            }

            id = R.id.accept_button;
            ImageView acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.vip_button;
            LinearLayout vipButton = ViewBindings.findChildViewById(rootView, id);
            if (vipButton == null) {
                break missingId;
            }

            id = R.id.vip_icon;
            ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            return new ActivityRobotAvBinding((FrameLayout) rootView, surfaceView, videoLayout,
                videoView, timeText, switchCameraButton, audioButton, hangUpButton, waitLayout,
                avatarImage, nameText, flagImage, videoChatCountText, robotSecondText,
                countdownText, refuseButton, acceptButton, vipButton, vipIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
