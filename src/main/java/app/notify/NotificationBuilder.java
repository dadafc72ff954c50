/*
 * Creates a NotificationCompat.Builder with title, text, ticker, small icon, click intent and
 * default light, vibration and sound flags. On Android O and later it first registers a
 * high-importance channel, and every builder targets that same channel id.
 */
package app.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 负责构造 Notification Builder，与发送逻辑解耦。
 */
public class NotificationBuilder {

    /**
     * 构建通用的 NotificationCompat.Builder。
     * 包含 Android O 通道适配。
     */
    public static NotificationCompat.Builder buildNotification(PendingIntent pendingIntent,
                                               String title,
                                               String content,
                                               String ticker,
                                               int iconRes,
                                               boolean playSound,
                                               boolean allowVibrate,
                                               NotificationManager manager,
                                               Application application) {
        // Registration runs on every call; once a channel exists, creating it again does not
        // change its importance, so changing IMPORTANCE_HIGH here has no effect where the channel
        // already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "System_channel";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Online_notify",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Message");
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // The channel id is passed on every version; below O it is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "System_channel");
        builder.setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setTicker(ticker)
                .setSmallIcon(iconRes);

        int defaults = Notification.DEFAULT_LIGHTS;
        if (allowVibrate) {
            defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        }
        // Lights are always included. With playSound and allowVibrate both true, as
        // MessageNotifier passes, the result is DEFAULT_LIGHTS | DEFAULT_VIBRATE | DEFAULT_SOUND,
        // which is 7. On O and later the channel's settings take precedence over these defaults.
        builder.setDefaults(playSound ? defaults | Notification.DEFAULT_SOUND : defaults);
        return builder;
    }
}
