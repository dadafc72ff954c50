/*
 * Gson model for a room ID and name. Both are final, are set only in the constructor, and have no
 * accessors in the class.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description:
 */
public class ChatSession {
    public static String VOICE_CHAT = "voiceChat";
    public static String VIDEO_CHAT = "videoChat";

    @SerializedName("tkadrqgxentwIsmuIed")
    private final String roomId;
    @SerializedName("tsygpfe")
    private final String roomName;

    public ChatSession(String roomId, String roomName) {
        this.roomId = roomId;
        this.roomName = roomName;
    }
}
