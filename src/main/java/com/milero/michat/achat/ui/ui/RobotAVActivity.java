/*
 * Runs a simulated incoming video call from one robot user. StartMe looks the user up, downloads
 * the clip, fills the intent extras and hands the intent to a listener. onCreate reads those
 * extras, then shows a ringing wait screen over a live camera preview; if nobody accepts, it
 * closes itself after about 14 seconds. Accepting asks the server for user info: a true flag
 * switches to clip playback with a per-second countdown, and a false flag opens the purchase
 * screen. onDestroy stops the timers, the camera, the player and the animation, clears the
 * robot-call flag and deletes the clip file.
 */
package com.milero.michat.achat.ui.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.gson.Gson;
import com.milero.michat.agoras.rtm.AgoraCallInstance;
import com.milero.michat.ui.BaseActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import app.chat.ChatManager;
import app.chat.DownloadListener;
import app.chat.Callback2;

import databinding.ActivityRobotAvBinding;

import app.recommend.RecommendItem;

import data.CounterItem;
import app.model.response.UserInfo2;

import module.VipPurchaseModule;

import vip.VipHelper;

import com.milero.olim.android.R;

import com.blankj.utilcode.util.LogUtils;

import util.CameraHelper;
import image.ImageLoader;
import log.Logger;
import xyz.doikki.videoplayer.player.BaseVideoView;

public class RobotAVActivity extends BaseActivity {
    public static String TAG = "RobotAVActivity";
    /**
     * Extra keys that StartMe writes and initIntentData reads back, so both sides must use these
     * same constants.
     */
    public static String ROBOT_USER_KEY = "intent_key_robot_user";
    public static String ROBOT_VIDEO_URL_KEY = "intent_key_robot_video_url";
    public static String ROBOT_VIDEO_LENGTH_KEY = "intent_key_robot_video_length";

    private ActivityRobotAvBinding binding;
    private Activity activity;
    private RecommendItem userBean;
    private CameraHelper cameraHelper;
    private final Gson gson = new Gson();
    /**
     * Source passed to the video view: the downloaded local path, or the remote URL if the
     * download failed. deleteVideoFile also uses it as the path to delete.
     */
    private String url = "";
    private Timer waitTimer;
    private WaitTimerTask waitTimerTask;
    /**
     * Tied to the main looper, because TimerTask code runs on the Timer's own thread and views
     * must be updated on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WatchAndVideoTimerTask watchAndVideoTimerTask;
    private Timer WAVTimer;
    /**
     * Starts true. Each tap on the audio button flips it and swaps the button icon to match.
     */
    private boolean isHigh = true;
    /**
     * Seconds of playback left, capped at 15. WatchAndVideoTimerTask counts it down once a second,
     * and it is also shown in the countdown and robot-second texts.
     */
    private int length;
    /**
     * Set while the accept request is in flight, so repeated taps on accept send only one request.
     */
    private boolean loadAccept = false;
    private SurfaceHolder surfaceHolder;
    private AnimatorSet animatorSet;

    /**
     * Keeps the camera preview in step with the preview surface; cameraHelper is created in
     * initCamera before this callback is registered.
     */
    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {

        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Restarting the preview on every surface size or format change makes it draw with the
            // new surface settings.
            cameraHelper.stopPreview();
            cameraHelper.startPreview();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            cameraHelper.stopPreview();
        }
    };

    /**
     * Cancelling first means only one wait countdown can be running when this starts a new one.
     */
    private void startWaitTask() {
        cancelWaitTask();
        waitTimerTask = new WaitTimerTask();
        waitTimer = new Timer();
        waitTimer.schedule(waitTimerTask, 0, 1000);
    }

    private void cancelWaitTask() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        if (waitTimerTask != null) {
            waitTimerTask.cancel();
            waitTimerTask = null;
        }
    }

    /**
     * Ends the unanswered call: it counts down from 15 with one tick per second, then stops the
     * ring and closes the screen.
     */
    public class WaitTimerTask extends TimerTask {
        private int time = 15;

        @Override
        public void run() {
            // The first tick runs at once (delay 0), so time reaches 14 at 0s and 0 on the 15th
            // tick, about 14 seconds after the start.
            --time;
            if (time == 0) {
                AVRingPlayer.getInstance().stopSound();
                finish();
            }
        }
    }

    /**
     * Switches from ringing to the call: it stops the wait timeout so it can't close the call, and
     * silences the ring.
     */
    private void videoVisible() {
        cancelWaitTask();
        AVRingPlayer.getInstance().stopSound();
        binding.waitLayout.setVisibility(View.GONE);
        binding.videoLayout.setVisibility(View.VISIBLE);
        // With no URL the player is left idle, but the countdown and VIP animation below still
        // start.
        if (!TextUtils.isEmpty(url)) {
            binding.videoView.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP);
            binding.videoView.setUrl(url);
            binding.videoView.start();
        }
        startWAVTask();
        startVipAnimator();
    }

    /**
     * Plays the ringtone and shows only the wait layout until the call is accepted, refused or
     * timed out.
     */
    private void waitVisible() {
        startWaitTask();
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.RING);
        binding.waitLayout.setVisibility(View.VISIBLE);
        binding.videoLayout.setVisibility(View.GONE);
    }

    /**
     * Pulses the VIP icon between full size and 70% on both axes at once, forever, until onDestroy
     * cancels the set.
     */
    private void startVipAnimator() {
        animatorSet = new AnimatorSet();
        ValueAnimator xScaleAnimatorO = ObjectAnimator.ofFloat(binding.vipIcon, "scaleX", 1f, 0.7f, 1F);
        ValueAnimator yScaleAnimatorO = ObjectAnimator.ofFloat(binding.vipIcon, "scaleY", 1f, 0.7f, 1F);
        xScaleAnimatorO.setRepeatCount(ObjectAnimator.INFINITE);
        yScaleAnimatorO.setRepeatCount(ObjectAnimator.INFINITE);
        // A set's duration is applied to each child, so every scale-down-and-back cycle lasts 1100
        // ms.
        animatorSet.setDuration(1100);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(xScaleAnimatorO).with(yScaleAnimatorO);
        animatorSet.start();
    }

    private void startWAVTask() {
        cancelWatchAndVideoTask();
        watchAndVideoTimerTask = new WatchAndVideoTimerTask();
        WAVTimer = new Timer();
        // The first tick comes after one second, so the countdown shown by initView holds for a
        // full second before dropping.
        WAVTimer.schedule(watchAndVideoTimerTask, 1000, 1000);
    }

    /**
     * Counts the call: length goes down and the elapsed time goes up once per second, for example
     * from 15 and 0 to 14 and 1 on the first tick.
     */
    public class WatchAndVideoTimerTask extends TimerTask {
        private int videoTime = 0;

        @Override
        public void run() {
            --length;
            ++videoTime;
            // The counters are changed on the timer thread, and the text update is posted to the
            // main thread.
            handler.post(() -> {
                binding.countdownText.setText(length + "");
                binding.timeText.setText(formatTime(videoTime));
            });
            // Once the allowed seconds run out, the call ends with the purchase screen opened
            // using the same "3" argument as the VIP button.
            if (length == 0) {
                VipPurchaseModule.Companion.getInstance().getPurchaseHelper().showPurchase(activity, "3");
                finish();
            }
        }
    }

    /**
     * Builds mm:ss, or hh:mm:ss from one hour up. For example, 45 gives 00:45, 75 gives 01:15 and
     * 3725 gives 01:02:05.
     */
    public String formatTime(long seconds) {
        if (seconds <= 0) {
            return "00:00"; // 如果时间为负数或零，返回 00:00
        } else if (seconds < 60) {
            // 秒
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        } else if (seconds < 3600) {
            // 分钟和秒
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            // 小时、分钟和秒
            long hours = seconds / 3600;
            // Remainder after whole hours, in minutes: 3725 % 3600 = 125, and 125 / 60 = 2.
            long minutes = (seconds % 3600) / 60;
            long remainingSeconds = seconds % 60;
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds);
        }
    }

    private void cancelWatchAndVideoTask() {
        if (WAVTimer != null) {
            WAVTimer.cancel();
            WAVTimer = null;
        }
        if (watchAndVideoTimerTask != null) {
            watchAndVideoTimerTask.cancel();
            watchAndVideoTimerTask = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set. The flags let the call screen
        // light the screen and appear over the lock screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        binding = ActivityRobotAvBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        // Any live call on the shared call instance is ended before this robot call takes the
        // screen.
        AgoraCallInstance.Holder.INSTANCE.endCall();
        activity = this;
        // Order matters: intent data must be loaded first, because the user views and the texts
        // built from length depend on it.
        initIntentData();
        initUserData();
        initView();
        initCamera();
        // Set true here and back to false in onDestroy, so the flag covers the whole life of this
        // screen.
        VipHelper.Companion.getInstance().setInRobotCall(true);
        waitVisible();
    }

    private void initIntentData() {
        // Gson returns null for a null string, and initUserData then skips filling the user views.
        userBean = gson.fromJson(getIntent().getStringExtra(ROBOT_USER_KEY), RecommendItem.class);
        url = getIntent().getStringExtra(ROBOT_VIDEO_URL_KEY);
        // If the extra is missing, the default of 15 is used. Larger values are cut to 15, so a
        // call never runs more than 15 seconds.
        length = getIntent().getIntExtra(ROBOT_VIDEO_LENGTH_KEY, 15);
        if (length > 15) {
            length = 15;
        }
    }

    private void initUserData() {
        if (userBean == null) return;
        ImageLoader.load(this, binding.avatarImage, userBean.avatarUrl,
                R.mipmap.header_img_female_registration_act, R.mipmap.header_img_female_registration_act);
        ImageLoader.load(this, binding.flagImage, userBean.flagUrl,
                R.mipmap.icon_flag_placeholder, R.mipmap.icon_flag_placeholder);
        binding.nameText.setText(userBean.nickname);
        int videoChat = 0;
        // If several counters have the type videoChat, the last one wins. With no match, 0 is
        // shown.
        for (CounterItem item : userBean.counters) {
            if ("videoChat".equals(item.type)) {
                videoChat = item.count;
            }
        }
        binding.videoChatCountText.setText(videoChat + "");
    }

    private void initView() {
        binding.audioButton.setOnClickListener(v -> {
            if (isHigh) {
                binding.audioButton.setImageResource(R.drawable.icon_audio_off);
                isHigh = false;
            } else {
                binding.audioButton.setImageResource(R.drawable.icon_audio_on);
                isHigh = true;
            }
        });
        binding.switchCameraButton.setOnClickListener(v -> {
            cameraHelper.switchCamera();
        });
        binding.refuseButton.setOnClickListener(v -> {
            AVRingPlayer.getInstance().stopSound();
            finish();
        });
        binding.acceptButton.setOnClickListener(v -> {
            acceptVideo();
        });
        binding.hangUpButton.setOnClickListener(v -> {
            AVRingPlayer.getInstance().stopSound();
            finish();
        });
        binding.vipButton.setOnClickListener(v -> {
            VipPurchaseModule.Companion.getInstance().getPurchaseHelper().showPurchase(activity, "3");
        });
        // Both texts show the starting length, before any countdown tick.
        binding.robotSecondText.setText(getString(R.string.video_robot_second, length + ""));
        binding.countdownText.setText("" + length);
    }

    // 初始化摄像机
    private void initCamera() {
        surfaceHolder = binding.surfaceView.getHolder();
        cameraHelper = new CameraHelper(surfaceHolder);
        // The callback's preview start and stop only happen once the surface exists; this only
        // connects the two.
        surfaceHolder.addCallback(callback);
    }

    @Override
    public void onDestroy() {
        // Cleanup happens before super.onDestroy: listeners, player, camera, both timers and the
        // animation are stopped, then the shared flags and the ringtone are reset.
        AgoraCallInstance.Holder.INSTANCE.endCall();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(callback);
        }
        if (binding.videoView != null) {
            binding.videoView.release();
        }
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        cancelWaitTask();
        cancelWatchAndVideoTask();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        VipHelper.Companion.getInstance().setInRobotCall(false);
        AVRingPlayer.getInstance().stopSound();
        // When the download succeeded, url is the local copy, so each call removes its own cached
        // clip.
        deleteVideoFile(); // 删除当前的缓存视频文件
        super.onDestroy();
    }

    /**
     * If the file is missing the call does nothing. A null url makes the File constructor throw,
     * and the empty catch absorbs it.
     */
    public void deleteVideoFile(){
        try {
            File file = new File(url);
            if (file.exists()){
                file.delete();
            }
        } catch (Exception ignored) {

        }
    }

    private void acceptVideo(){
        // Both callbacks clear the guard, so a failed request can be retried with another tap.
        if (loadAccept) return;
        loadAccept = true;
        ChatManager.InstanceHolder.getInstance().fetchUserInfo(toString(), new Callback2<UserInfo2>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int code, String error) {
                loadAccept = false;
                ChatManager.logWarning("RobotAVActivity", "acceptVideo", 3008, code + ":" + error);
            }

            @Override
            public void onSuccess(UserInfo2 response) {
                LogUtils.dTag(TAG, "response.flag:" + response.flag);
                loadAccept = false;
                // The server-side flag decides the outcome: true starts the call, false opens the
                // purchase screen.
                if (response.flag) {
                    videoVisible();
                    addVideoNumber();
                } else {
                    VipPurchaseModule.Companion.getInstance().getPurchaseHelper().showPurchase(activity, "3");
                }
            }
        });
    }

    private void addVideoNumber(){
        // Failures are only logged. The call that has already started keeps running.
        ChatManager.InstanceHolder.getInstance().removeConversation(toString(), new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(int code, String error) {
                ChatManager.logWarning("RobotAVActivity", "addUserVideoNum", 3009, code + ":" + error);
            }

            @Override
            public void onSuccess(Object response) {

            }
        });
    }

    /**
     * Prepares the call intent without starting anything. The listener receives the intent only
     * after the user lookup returns at least one user and the download finishes, whether it
     * succeeded or failed.
     */
    public static void StartMe(String robotId, Intent intent, String url, int duration, onIntentListener onIntentListener) {
        // 查询机器人的信息
        List<String> userlists = Arrays.asList(robotId);
        // A fresh random UUID goes with each lookup of this single-user list.
        ChatManager.InstanceHolder.getInstance().fetchUsers(UUID.randomUUID().toString(), userlists, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int code, String error) {
                ChatManager.logWarning(RobotAVActivity.class.getName(), "batchQueryUsers-RobotAVActivity-StartMe", 3000, code + ":" + error);
            }

            @Override
            public void onSuccess(List<RecommendItem> response) {
                // A failed lookup, or a null or empty response, never reaches the listener.
                if (response != null && response.size() > 0) {
                    ChatManager.InstanceHolder.getInstance().getApi().download(url, new DownloadListener() {
                        @Override
                        public void onDownloadSuccess(String filePath) {
                            Logger.debug(TAG, "onSuccess:" + filePath);
                            // The first user is saved as JSON so that initIntentData can rebuild
                            // the same object with Gson.
                            intent.putExtra(ROBOT_USER_KEY, new Gson().toJson(response.get(0)));
                            intent.putExtra(ROBOT_VIDEO_URL_KEY, filePath);
                            intent.putExtra(ROBOT_VIDEO_LENGTH_KEY, duration);
                            onIntentListener.onIntent(intent);
                        }

                        @Override
                        public void onDownloadFailed() {
                            Logger.debug(TAG, "onFail:" + url);
                            // 如果下载失败，就播放拉流的视频请求
                            intent.putExtra(ROBOT_USER_KEY, new Gson().toJson(response.get(0)));
                            intent.putExtra(ROBOT_VIDEO_URL_KEY, url);
                            intent.putExtra(ROBOT_VIDEO_LENGTH_KEY, duration);
                            onIntentListener.onIntent(intent);
                            ChatManager.logWarning("RobotAVActivity", "RobotAVActivity-StartMe-download-video", 3010, "download_video_fail");
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            Logger.debug(TAG, "onProgress:" + progress);
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives the filled intent once StartMe has the user and the video source ready.
     */
    public interface onIntentListener {
        void onIntent(Intent intent);
    }
}
