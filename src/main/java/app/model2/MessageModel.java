/*
 * Gson model for an int message type with email and text strings. It has no constructor, so every
 * field starts at its default.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: 消息模型
 */
public class MessageModel {
    @SerializedName("psabysTmyippe")
    public int messageType;

    @SerializedName("aeaaIvd")
    public String messageEmail;

    @SerializedName("ocrhdoekryInd")
    public String messageText;
}
