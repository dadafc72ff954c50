/*
 * Shows incoming chat messages in one of two ways: a system notification with a custom avatar
 * layout when the app is in the background, or an in-app banner added to the current activity's
 * content frame when it is in the foreground. showNotification picks the path from the lifecycle
 * state kept in NotifierBase. The foreground path first wakes the screen, then asks VipManager for
 * the user's level, then applies a cooldown and an ignored-activity filter before calling
 * showInAppNotification. Subclasses supply createIntent, which both the system notification and
 * the banner's ClickListener use to open the chat.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.milero.michat.ui.TalkActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import androidx.core.app.NotificationCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.chat.VipListener;
import app.chat.VipManager;

import databinding.FloatNotificationBinding;

import util.StatusBarUtils;

import com.milero.olim.android.R;

import com.bumptech.glide.request.RequestOptions;

import util.AppHelper;
import util.ColorHelper;
import util.ScreenWaker;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public abstract class ChannelNotifier extends NotifierBase {
    /**
     * Compared by exact class, so a subclass of a listed activity does not match; duplicates are
     * harmless.
     */
    private List<Class<?>> ignoredActivities = new ArrayList<>();
    private Class<?> mainActivity;
    private final static int DELAY_MS = 5000; // 5秒后移除View
    /**
     * Channel ids for the call-style and message channels; Android keeps a channel's importance
     * and sound once it is created, so changing those needs a new id.
     */
    private static String callChannelId = "MiLo_Call_Channel";
    private static String callChannelName = "Nova_Msg_Channel";
    private static String channelDescription = "Nova";
    private static String msgNotificationChannelId = "msg_notification_008_milo";

    private static String msgChannelName = "in_message_008_nova";
    private static String msgChannelDescription = "Message";
    /**
     * Main-looper handler, also used by ClickListener, so banner removal runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * On Android O and later, recreates the high-importance message channel on every call; for an
     * existing id this only updates its name and description. It then builds a notification that
     * cancels on tap. Worked example: playSound true and vibrate false give DEFAULT_LIGHTS |
     * DEFAULT_SOUND. These defaults steer pre-O devices, while the channel decides on O and later.
     */
    protected NotificationCompat.Builder buildMessageNotification(PendingIntent intent, String title, String content, String ticker, int iconId, boolean playSound, boolean vibrate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel channel = new NotificationChannel(
                    msgNotificationChannelId,
                    msgChannelName,
                    NotificationManager.IMPORTANCE_HIGH // 设置重要级别为高
            );
            channel.setDescription(msgChannelDescription);
            // notificationManager stays null until NotificationHelper.init sets it; the channel is
            // then skipped but the builder is still returned.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel); // 获取通知管理器并创建通道
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, msgNotificationChannelId);
        builder.setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(intent)
                .setTicker(ticker)
                .setSmallIcon(iconId);

        // Set notification defaults (sound and vibrate as needed)
        int defaults = Notification.DEFAULT_LIGHTS;
        if (playSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        return builder;
    }

    /**
     * Same pattern on the call channel, which also turns on vibration, lights and the default
     * notification sound, and sets DEFAULT_ALL on the builder; playSound and vibrate are not read
     * here.
     */
    protected NotificationCompat.Builder buildCallNotification(PendingIntent intent, String title, String content, String ticker, int iconId, boolean playSound, boolean vibrate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel channel = new NotificationChannel(
                    callChannelId,
                    callChannelName, // 配置渠道的名称
                    NotificationManager.IMPORTANCE_HIGH // 设置重要级别为高
            );
            channel.setDescription(ChannelNotifier.channelDescription);
            // 启用震动
            channel.enableVibration(true);
            // 设置 LED 灯
            channel.enableLights(true);
            // 设置声音
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel); // 获取通知管理器并创建通道
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, callChannelId);
        builder.setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(intent)
                .setTicker(ticker)
                .setSmallIcon(iconId);

        return builder;
    }

    @Override
    public void showNotification(IMMessage message, String title, String text, File portrait) {
        // Background means no activity is started, so there is no window to hold a banner.
        if (isInBackground()) {
            // 应用在后台运行，显示系统通知
            showFloatNotification(message, title, text, portrait);
        } else {
            // 应用在前台，显示应用内通知
            wakeScreenIfNeeded();
            // Each check gets a fresh UUID as its request id; the decision to show happens in the
            // callback, possibly later.
            VipManager.Holder.getInstance().checkVip(UUID.randomUUID().toString(), ChannelNotifier.class.getSimpleName(), new VipListener() {
                @Override
                public void onSuccess(int vipLevel) {
                    // Level 1 users still get the screen wake above but never a banner.
                    if (vipLevel != 1) {
                        long currentTime = System.currentTimeMillis();
                        // Worked example: a banner shown at t=0 blocks later ones; a message at
                        // 9999 ms is dropped, one at 10000 ms passes.
                        if (currentTime - lastShownTime < COOLDOWN_MS) {
                            return;
                        }
                        // A banner needs a live content frame, so a null or destroyed activity
                        // drops the message.
                        if (currentActivity != null && !currentActivity.isDestroyed()) {
                            for (Class<?> ignoredActivity : ignoredActivities) {
                                if (ignoredActivity == currentActivity.getClass()) {
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                        showInAppNotification(message, title, text, portrait);
                        // Updated only after a banner is shown, so dropped messages do not extend
                        // the cooldown.
                        lastShownTime = currentTime;
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * 唤醒屏幕
     * 当前Activity属于被特殊声明的Activity（TalkActivity除外）时，不唤醒屏幕
     */
    private void wakeScreenIfNeeded(){
        // Without a live activity there is nothing to keep on, so the screen is left alone.
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }

        for (Class<?> ignoredActivity : ignoredActivities) {
            // A listed TalkActivity still wakes the screen, although showNotification suppresses
            // its banner like any other listed activity.
            if (ignoredActivity != TalkActivity.class && ignoredActivity == currentActivity.getClass()) {
                return;
            }
        }

        // 点亮屏幕
        ScreenWaker.getInstance().setWakeUp(true);
        ScreenWaker.getInstance().setKeepScreenOn(true);
    }

    private final static int COOLDOWN_MS = 10000; // 10秒内不能显示下一条
    private long lastShownTime = 0;

    public void addIgnoredActivities(Class<?>... activities) {
        List<Class<?>> addList = Arrays.asList(activities);
        this.ignoredActivities.addAll(addList);
    }

    public void setMainActivity(Class<?> mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Serializes showInAppNotification so two banners are not set up at the same time.
     */
    private final Object lock = new Object();

    /**
     * Builds a system notification on the call channel with a custom RemoteViews layout showing
     * title, text and a circular avatar; it is posted from the Glide callback, with or without the
     * image.
     */
    private void showFloatNotification(IMMessage message, String contentTitle, String text, File portrait) {
        Intent intent = createIntent(message);

        // Using the counter as request code keeps each PendingIntent distinct; with
        // FLAG_UPDATE_CURRENT, an equal request code and intent would overwrite the earlier one's
        // extras.
        int requestCode = nextNotificationId;
        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE exists from API 23, hence the version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(
                    application,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            pendingIntent = PendingIntent.getActivity(
                    application,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        // The ticker reuses the title; sound and vibration come from the call channel and
        // DEFAULT_ALL.
        NotificationCompat.Builder builder = buildCallNotification(pendingIntent, contentTitle, text, contentTitle, R.drawable.app_launcher, true, true);


        // PRIORITY_MAX asks pre-O devices for a heads-up display; on O and later the channel's
        // high importance governs this.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setAutoCancel(true);

        // 加载自定义布局
        boolean isDarkMode = ColorHelper.isSimilarColor(Color.BLACK, AppHelper.Holder.getInstance().getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground}).getColor(0, Color.parseColor("#000000")));
        int layoutId;

        layoutId = isDarkMode ? R.layout.layout_float_notification_in_app_white : R.layout.layout_float_notification_in_app_black;
        final RemoteViews remoteViews = new RemoteViews(application.getPackageName(), layoutId);
        remoteViews.setTextViewText(R.id.tv_float_title, contentTitle);
        remoteViews.setTextViewText(R.id.tv_float_content, text);

        // Loads the portrait as an 80x80 bitmap, center-cropped then circle-cropped; a null
        // portrait file ends in onLoadFailed.
        com.bumptech.glide.Glide.with(AppHelper.Holder.getInstance().getContext())
                .asBitmap()
                .load(portrait)
                .apply(new RequestOptions().transform(
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new CircleCrop()
                ))
                .override(80, 80)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        remoteViews.setImageViewBitmap(R.id.iv_float_portrait, bitmap);
                        builder.setContent(remoteViews);
                        // 构建通知
                        Notification notification = builder.build();

                        // 显示通知
                        notificationManager.notify(nextNotificationId, notification);
                        // Incremented after posting so the next notification gets a new id and
                        // does not replace this one.
                        nextNotificationId++;
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // An image failure still posts the notification, just without the avatar
                        // bitmap.
                        builder.setContent(remoteViews);
                        notificationManager.notify(nextNotificationId, builder.build());
                        nextNotificationId++;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {
                    }
                });
    }

    /**
     * Adds a banner view at the top of the current activity's content frame and schedules its
     * removal after DELAY_MS. It touches views, so it has to run on the main thread, and
     * currentActivity must be non-null, which showNotification checks.
     */
    public void showInAppNotification(IMMessage message, String contentTitle, String text, File portrait) {
        synchronized (lock) {
            // 创建自定义View
            LayoutInflater inflater = LayoutInflater.from(currentActivity);
            FrameLayout layout = currentActivity.findViewById(android.R.id.content);
            // Inflating against the frame without attaching gives the root
            // FrameLayout.LayoutParams, which the cast below relies on.
            FloatNotificationBinding binding = FloatNotificationBinding.inflate(inflater, layout, false);
            binding.tvContent.setText(text); // 自定义消息内容

            binding.tvTitle.setText(contentTitle); // 消息标题

            // 加载头像图片
            com.bumptech.glide.Glide.with(AppHelper.Holder.getInstance().getContext())
                    .asBitmap()
                    .load(portrait)
                    .apply(new RequestOptions().transform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new CircleCrop()
                    ))
                    .override(80, 80)
                    .into(binding.ivPortrait);// 头像

            // 设置点击事件
            binding.root.setOnClickListener(new ClickListener(this, message, layout, binding));

            // 将自定义View添加到布局中
            layout.addView(binding.root);
            // Screen position of the content frame; a top of 0 means the frame starts under the
            // status bar, so the banner needs a top margin to clear it.
            int[] location = new int[2];
            layout.getLocationOnScreen(location);

            // 获取自定义通知的布局参数，并进行适当的调整
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.root.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            if (location[1] == 0) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(currentActivity);
                // Falls back to 35 dp when the status bar height comes back as 0.
                layoutParams.topMargin = (statusBarHeight == 0) ? AppHelper.Holder.getInstance().dpToPx(35.0F) : statusBarHeight;
            }
            // The side margins are raw pixels, not dp.
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;

            binding.root.setLayoutParams(layoutParams);

            // 定时移除View
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception from hiding or removing the view is ignored; a click may
                    // already have removed it through RemoveViewTask.
                    try {
                        binding.root.setVisibility(View.GONE);
                        layout.removeView(binding.root);
                    } catch (Exception ignored) {

                    }
                }
            }, DELAY_MS);
        }
    }
}
