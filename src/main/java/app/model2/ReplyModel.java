/*
 * Gson model for a reply's text and email strings.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ReplyModel {
    @SerializedName("ocrhdoekryInd")
    public String replyText;

    @SerializedName("aeaaIvd")
    public String replyEmail;
}
