package app.popup2;

import com.milero.olim.android.chat.ChatRequestHelper;

public final class ChatNoticeHelper {
    public static void sendNotice(String message, int code, String screen, String step, int reportCode) {
        // The last argument is message with code appended as text, e.g. "id" and 7 give "id7".
        ChatRequestHelper.sendRequest(screen, step, reportCode, message + code);
    }
}
