/*
 * Builds the Intent a notification tap delivers to the target activity, carrying a one-element
 * message list under the NIM notify-content extra. For attachments of type "chat" it puts in a new
 * empty P2P message for the attachment's session; for any other type it puts in the incoming
 * message itself.
 */
package app.notify;

import android.app.Application;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;

import java.util.ArrayList;

import app.attachment.NotifyAttachment;

public class ChatIntentFactory {

    public static Intent createIntent(IMMessage message, Application application, Class<?> targetActivity) {
        Intent intent = new Intent();
        // Casts without checking, so the message must carry a NotifyAttachment;
        // MessageNotifier.notifyMessage checks this before it reaches showNotification.
        NotifyAttachment attachment = (NotifyAttachment) message.getAttachment();
        ArrayList cachedMessages = new ArrayList<>();
        // Calling equals on the literal keeps a null type from throwing and sends it to the else
        // branch.
        if ("chat".equals(attachment.getType())) {
            String sessionId = attachment.getSessionId();
            // The placeholder is stamped with the current time and marked read before it goes into
            // the list.
            NIMMessage localMessage = MessageBuilder.createEmptyMessage(
                    sessionId,
                    SessionTypeEnum.P2P,
                    System.currentTimeMillis()
            );
            localMessage.setStatus(MsgStatusEnum.read);
            cachedMessages.add(localMessage);
            intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", cachedMessages);
        } else {
            cachedMessages.add(message);
            intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", cachedMessages);
        }
        intent.setClass(application, targetActivity);
        // NEW_TASK is required because the activity is started from an Application context;
        // SINGLE_TOP reuses the target when it is already on top instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
