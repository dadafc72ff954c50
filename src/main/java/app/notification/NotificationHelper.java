/*
 * Singleton notifier that wires NIM message delivery into ChannelNotifier. init must run first to
 * supply the Application and NotificationManager, and setTargetClass must run before any intent is
 * built. registerObserver(true) subscribes its MessageObserver, whose show callback trims old
 * tracked notifications and then defers to showNotification. createIntent opens the target
 * activity with the single message packed as a list extra. buildNotificationWithAvatar is a
 * separate path that posts on the message channel under its own id counter and records ids in a
 * capped list.
 */
package app.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import androidx.core.app.NotificationCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.milero.olim.android.R;

import com.bumptech.glide.request.RequestOptions;

import util.AppHelper;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class NotificationHelper extends ChannelNotifier {
    private static class InstanceHolder {
        /**
         * Created when the holder class is first touched, that is on the first getInstance call.
         */
        private static NotificationHelper instance = new NotificationHelper();
        public static NotificationHelper getInstance() {
            return NotificationHelper.InstanceHolder.instance;
        }
    }

    public static NotificationHelper getInstance() {
        return NotificationHelper.InstanceHolder.getInstance();
    }

    private MessageObserver messageObserver;
    /**
     * Separate from nextNotificationId; incremented before use, so the first id posted here is 1.
     */
    private int notificationId = 0;
    // 保存当前已显示的通知ID
    private List<Integer> notificationIds = new ArrayList<>(MAX_NOTIFICATIONS);
    private static final int MAX_NOTIFICATIONS = 15; // 设置允许显示的最大通知数量
    private Class<?> targetClass;

    private NotificationHelper() {
        // Passing this routes NIM deliveries into show below.
        this.messageObserver = new MessageObserver(this);
    }

    public void init(Application application) {
        this.application = application;
        notificationManager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * true subscribes to incoming messages, false unsubscribes the same observer instance.
     */
    public void registerObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public void show(IMMessage message, String title, String text, File portrait) {
        // 在显示新通知之前，检查是否已经达到最大通知数量
        cancelOldNotifications();
        showNotification(message, title, text, portrait);
    }

    @Override
    public Intent createIntent(IMMessage message) {
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);

        Intent intent = new Intent();
        intent.setClass(application, targetClass);
        // NEW_TASK is required to start an activity from the application context, as ClickListener
        // does; SINGLE_TOP reuses the target if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The message goes in as a one-element ArrayList, which is Serializable, under the NIM
        // notify-content key.
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);

        return intent;
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    /**
     * 取消旧的通知，保持显示的通知数量在 MAX_NOTIFICATIONS 之内
     */
    private void cancelOldNotifications() {
        // Worked example: with 15 tracked ids, countToRemove starts at 0 and the >= 0 test lets
        // the loop cancel one, leaving 14 before the next post. With 17 ids it cancels three,
        // again leaving 14.
        if (notificationIds.size() >= MAX_NOTIFICATIONS) {
            Iterator<Integer> iterator = notificationIds.iterator();
            int countToRemove = notificationIds.size() - MAX_NOTIFICATIONS;

            // 遍历并取消最早的通知
            while (iterator.hasNext() && countToRemove >= 0) {
                Integer id = iterator.next();
                notificationManager.cancel(id);
                iterator.remove(); // 从列表中移除已取消的通知ID
                countToRemove--;
            }
        }
    }

    /**
     * Posts on the message channel with the avatar as a rounded large icon; the notification is
     * posted only once the image is ready, so nothing appears if the load fails.
     */
    private void buildNotificationWithAvatar(IMMessage message, String contentTitle, String text, File file) {
        Intent intent = createIntent(message);

        // The request code comes from the shared counter, which this path does not increment,
        // while the posted id comes from notificationId.
        int requestCode = nextNotificationId;
        PendingIntent pendingIntent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        final NotificationCompat.Builder builder = buildMessageNotification(pendingIntent, contentTitle, text, contentTitle, R.drawable.app_launcher, true, true);

        // VISIBILITY_PRIVATE hides the content on a secure lock screen.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setAutoCancel(true);

        // 使用 Glide 加载图片
        com.bumptech.glide.Glide.with(AppHelper.Holder.getInstance().getContext())
                .asBitmap()
                .load(file)
                .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppHelper.Holder.getInstance().dpToPx(16.0F)))) // 圆角处理
                .override(80, 80)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // 设置图片
                        builder.setLargeIcon(bitmap);

                        // 构建通知
                        Notification notification = builder.build();

                        // 显示通知
                        notificationId += 1;
                        // Recorded before notify so cancelOldNotifications can later cancel this
                        // id.
                        notificationIds.add(notificationId);
                        notificationManager.notify(notificationId, notification);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {
                    }
                });
    }
}
