package app.popup2;

import com.milero.olim.android.chat.ChatRequestHelper;

public final class ChatNoticeHelper {
    public static void sendNotice(String str, int i2, String str2, String str3, int i3) {
        // The last argument is str with i2 appended as text, e.g. "id" and 7 give "id7".
        ChatRequestHelper.sendRequest(str2, str3, i3, str + i2);
    }
}
