/*
 * Gson model with title, summary and email strings, each written under its annotation key rather
 * than its field name.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: 文章模型
 */
public class ArticleModel {
    @SerializedName("gfoeogdxswIsd")
    public String articleTitle;

    @SerializedName("psabysTmyippe")
    public String articleSummary;

    @SerializedName("alazild")
    public String articleEmail;
}
