/*
 * Turns a chat message into the short text a notification shows: the message's own text or a label
 * from string resources.
 */
package util;

import android.text.TextUtils;

import com.milero.olim.android.R;
import com.milero.olim.android.base.App;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import attachment.AskGiftAttachment;
import attachment.GiftAttachment;
import attachment.TipAttachment;

/** What a notification says about a chat message. */
public class MessageUtils {

    public static String getContent(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // Checked before the type switch, so a video attachment gets the video label whatever
        // getMsgType reports.
        if (attachment instanceof VideoAttachment) {
            return App.getInstance().getString(R.string.msg_digest_video);
        }
        switch (message.getMsgType()) {
            case text:
                // Returned as is, so a text message with null content yields null.
                return message.getContent();
            case image:
                return App.getInstance().getString(R.string.msg_digest_image);
            case audio:
                return App.getInstance().getString(R.string.msg_digest_voice);
            case nrtc_netcall:
                return App.getInstance().getString(R.string.msg_digest_call);
            default:
                // Order matters: a tip with text wins, then a gift or ask-gift. For example, a
                // message with an empty tip falls through to the content check and, if that is
                // empty too, gets msg_digest_other.
                if (attachment instanceof TipAttachment && !TextUtils.isEmpty(((TipAttachment) attachment).getTip())) {
                    return ((TipAttachment) attachment).getTip();
                }
                if (attachment instanceof GiftAttachment || attachment instanceof AskGiftAttachment) {
                    return App.getInstance().getString(R.string.msg_digest_gift);
                }
                return TextUtils.isEmpty(message.getContent())
                        ? App.getInstance().getString(R.string.msg_digest_other) : message.getContent();
        }
    }
}
