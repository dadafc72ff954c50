/*
 * Wraps the ArticleBean items that Gson reads from one JSON array.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文章列表
 */
public class ArticleListBean {

    @SerializedName("lcizsjt")
    public List<ArticleBean> articles;

}
