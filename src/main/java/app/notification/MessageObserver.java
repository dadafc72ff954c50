/*
 * Receives batches of incoming IM messages and forwards each one to EventBus. For messages not
 * carrying an IgnoredAttachment, it resolves the sender's profile and avatar before handing them
 * to a NotifyCallback. Each message starts its own cached user lookup keyed by its session id. A
 * successful lookup loads the portrait to a file through Glide and calls show with the nickname,
 * the message text and either the file or null. Nothing is shown when the lookup fails or returns
 * no users.
 */
package app.notification;

import android.graphics.drawable.Drawable;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.chat.message.ImMessageWrapper;
import attachment.IgnoredAttachment;

import app.recommend.RecommendItem;

import app.chat.Callback2;
import app.chat.ChatManager;

import util.AppHelper;
import util.MessageUtils;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class MessageObserver implements Observer<List<IMMessage>> {
    private NotifyCallback callback;

    /**
     * Protected constructor; NotificationHelper passes itself as the callback.
     */
    protected MessageObserver(NotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        if (messages != null) {
            for (IMMessage message : messages) {
                // an open video call shows the peer's text messages (AgoraVideoActivity)
                org.greenrobot.eventbus.EventBus.getDefault().post(new ImMessageWrapper(message));
                // Runs after the EventBus post, so ignored messages still reach subscribers but
                // get no notification.
                if (message.getAttachment() instanceof IgnoredAttachment) {
                    continue;
                }
                fetchUserInfo(message);
            }
        }
    }

    private void fetchUserInfo(IMMessage message) {
        // The session id serves as the user id to look up; a fresh UUID tags each request.
        List<String> arrayList = Arrays.asList(message.getSessionId());
        ChatManager.getInstance().fetchUsersCached(UUID.randomUUID().toString(), arrayList, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<RecommendItem> users) {
                // Only the first returned profile is used; a null or empty list shows nothing.
                if (users != null && users.size() > 0) {
                    showNotificationWithAvatar(users.get(0), message);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Failures are only logged, tagged with 3000 and an errorCode:errorMessage text;
                // no notification follows.
                ChatManager.logWarning(MessageObserver.class.getName(),
                        "batchQueryUsers-getUserInfo", 3000,
                        StringConcat.concat(errorCode, ":", errorMessage));
            }
        });
    }

    private void showNotificationWithAvatar(RecommendItem item, IMMessage message) {
        // Downloads to a file rather than a bitmap so the notifier can load it again with its own
        // transforms.
        com.bumptech.glide.Glide.with(AppHelper.Holder.getInstance().getContext())
                .asFile()
                .load(item.portrait)
                .override(80, 80)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                        callback.show(message, item.nickname, MessageUtils.getContent(message), file);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // An avatar failure still shows the notification, with a null portrait.
                        callback.show(message, item.nickname, MessageUtils.getContent(message), null);
                    }
                });
    }
}
