/*
 * Holds a full article with its title, its body and the author's ProfileBean, plus three flags
 * that Gson leaves false when their keys are absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 文章详情
 */
public class ArticleDetailBean {

    @SerializedName("aocmceeosbshTyovksern")
    public String titleText;

    @SerializedName("ihmoAwcqcdemsdseTbojkyebn")
    public String bodyText;

    @SerializedName("utsqeqr")
    public ProfileBean author;

    @SerializedName("powaMtomdbiafxisedd")
    public boolean liked;

    @SerializedName("dkaztoafCpolmbpplweytpe")
    public boolean favorited;

    @SerializedName("hyassxPfw")
    public boolean shared;

}
