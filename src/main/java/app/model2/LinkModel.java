/*
 * Gson model for a link's title and URL, both stored by the constructor exactly as given.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: 链接模型
 */
public class LinkModel extends BaseModel {
    @SerializedName("arciceocuenst")
    public String linkTitle;

    @SerializedName("paw")
    public String linkUrl;

    public LinkModel(String title, String url) {
        linkTitle = title;
        linkUrl = url;
    }
}
