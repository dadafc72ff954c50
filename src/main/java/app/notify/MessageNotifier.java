/*
 * Posts a system notification for each incoming IM message whose attachment is a NotifyAttachment,
 * using the sender's avatar as the large icon. The shared instance from getInstance must first be
 * set up with init and then setTargetActivity, because the Glide load, the click intent and the
 * notify call all read those fields. notifyMessage loads the avatar asynchronously and then calls
 * showNotification, which builds the click intent with ChatIntentFactory, wraps it in a
 * PendingIntent, gets a builder from NotificationBuilder and posts it under the next
 * notificationId.
 */
package app.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.attachment.NotifyAttachment;

import com.milero.olim.android.R;

/**
 * 负责根据消息附件填充通知内容，并通过 NotificationBuilder 发送。
 */
public class MessageNotifier {

    /**
     * Base request code. Each notification adds its own id, so every notification keeps its
     * own PendingIntent and extras.
     */
    public static final int PENDING_REQUEST_CODE = 103401;
    /**
     * Counter of posted notifications: it starts at 0, is incremented before each post and is
     * never reset, so ids run 1, 2, 3 and each new notification appears beside earlier ones
     * instead of replacing them.
     */
    public int notificationId;
    public Application application;
    public NotificationManager notificationManager;
    public Class<?> targetActivity;

    /**
     * Holder class: the JVM initialises it, and so creates INSTANCE, lazily and thread-safely on
     * first access through getInstance.
     */
    public static class InstanceHolder {
        public static final MessageNotifier INSTANCE = new MessageNotifier();

        public static MessageNotifier getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例。
     */
    public static MessageNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 初始化 Application 与 NotificationManager。
     */
    public MessageNotifier init(Application application) {
        this.application = application;
        // Must run before notifyMessage, since Glide.with(application) and
        // notificationManager.notify depend on these fields.
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        return this;
    }

    /**
     * 设置点击通知后启动的目标 Activity。
     */
    public MessageNotifier setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    /**
     * 附件为通知类型时，加载头像后发送消息通知。
     */
    public void notifyMessage(final IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // Messages with no attachment or another attachment type are dropped without a
        // notification.
        if (attachment != null && attachment instanceof NotifyAttachment) {
            NotifyAttachment wrappedAttachment = (NotifyAttachment) message.getAttachment();
            // The avatar is requested at 80 by 80 pixels; the callbacks run later, so the
            // notification is posted asynchronously after this method returns.
            Glide.with(application).asBitmap()
                    .load(wrappedAttachment.getAvatar())
                    .override(80, 80)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            String title = message.getFromNick();
                            String content = message.getPushContent();
                            // A null nick or push content becomes an empty string; the title is
                            // also used as the ticker.
                            if (title == null) {
                                title = "";
                            }
                            if (content == null) {
                                content = "";
                            }
                            showNotification(message, title, content, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            String title = message.getFromNick();
                            String content = message.getPushContent();
                            // If the avatar fails to load, the notification still goes out, with a
                            // null large icon.
                            showNotification(message, title == null ? "" : title, content == null ? "" : content, null);
                        }

                        // Nothing to release here, since this target does not keep the bitmap.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    public final void showNotification(IMMessage message, String title, String content, Bitmap icon) {
        Intent intent = ChatIntentFactory.createIntent(message, application, targetActivity);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is only available from API 23, so older versions pass FLAG_UPDATE_CURRENT
        // alone. The request code is computed before the counter moves: for the first message,
        // notificationId 0 gives 103402, and the notification is then posted as id 1, so the code
        // is always the base plus the posted id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(application,
                    PENDING_REQUEST_CODE + notificationId + 1,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(application,
                    PENDING_REQUEST_CODE + notificationId + 1,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The title is also used as the ticker, sound and vibration are both requested, and the
        // small icon is the launcher mipmap.
        NotificationCompat.Builder builder = NotificationBuilder.buildNotification(
                pendingIntent,
                title,
                content,
                title,
                R.mipmap.app_launcher,
                true,
                true,
                notificationManager,
                application
        );
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setAutoCancel(true);
        // icon is null after a failed avatar load, so that notification has no large icon.
        builder.setLargeIcon(icon);
        Notification notification = builder.build();
        // Incrementing before notify means id 0 is never used.
        notificationId++;
        notificationManager.notify(notificationId, notification);
    }
}
