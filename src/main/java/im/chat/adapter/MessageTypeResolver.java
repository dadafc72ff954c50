/*
 * Maps an IM message to the view type of its chat row, from its direction, its message type and,
 * for custom messages, the class of its attachment.
 */
package im.chat.adapter;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import attachment.AskGiftAttachment;
import attachment.GiftAttachment;
import attachment.PrivatePhotoAttachment;
import attachment.QaOptionsAttachment;
import attachment.RobotAvAttachment;
import attachment.TipAttachment;
import attachment.UnlockPhotoAttachment;

/**
 * The view type of a chat message in MessageAdapter: received messages on the left, sent ones on
 * the right (0 unknown, 1/2 text, 3 Q&amp;A options, 4 tip, 5/6 image, 7/8 call record,
 * 9 a robot's call invitation, 10/11 voice, 12/13 gift, 14 private photo, 15 gift request, 16 video,
 * 20 unlocked photo).
 */
public class MessageTypeResolver {

    public static int resolveType(IMMessage message) {
        // A missing message, or one without a type, is 0, the unknown row.
        if (message == null || message.getMsgType() == null) {
            return 0;
        }
        boolean received = message.getDirect() == MsgDirectionEnum.In;
        MsgAttachment attachment = message.getAttachment();
        // Checked before the type switch, so a video attachment gives 16 whatever the message type
        // or direction.
        if (attachment instanceof VideoAttachment) {
            return 16;
        }
        switch (message.getMsgType()) {
            case text:
                // Received messages take the lower number of each pair: a received text is 1 and a
                // sent one is 2.
                return received ? 1 : 2;
            case image:
                return received ? 5 : 6;
            case audio:
                return received ? 10 : 11;
            case nrtc_netcall:
                return received ? 7 : 8;
            // Only gift messages depend on direction; the other custom attachments share one type
            // for both sides.
            case custom:
                if (attachment instanceof GiftAttachment) {
                    return received ? 12 : 13;
                } else if (attachment instanceof AskGiftAttachment) {
                    return 15;
                } else if (attachment instanceof TipAttachment) {
                    return 4;
                } else if (attachment instanceof RobotAvAttachment) {
                    return 9;
                } else if (attachment instanceof QaOptionsAttachment) {
                    return 3;
                } else if (attachment instanceof PrivatePhotoAttachment) {
                    return 14;
                } else if (attachment instanceof UnlockPhotoAttachment) {
                    return 20;
                }
                // A custom attachment of any other class falls back to 0, as do the message types
                // not listed.
                return 0;
            default:
                return 0;
        }
    }
}
