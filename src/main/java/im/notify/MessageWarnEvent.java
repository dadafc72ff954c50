/*
 * Event posted by CustomNotificationHelper in one of two forms: either imMessage is set, or
 * msgUuid and hintText are set, and the other form's fields stay null.
 */
package im.notify;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageWarnEvent {

    public IMMessage imMessage;

    public String msgUuid;

    public String hintText;

    public MessageWarnEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public MessageWarnEvent(String msgUuid, String hintText) {
        this.msgUuid = msgUuid;
        this.hintText = hintText;
    }
}
