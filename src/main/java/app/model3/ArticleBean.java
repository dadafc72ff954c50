/*
 * Holds one article entry from a list, with each field filled by Gson from its annotated key.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 文章
 */
public class ArticleBean {

    @SerializedName("tpiotwlae")
    public String headline;

    @SerializedName("chounmtkeengt")
    public String subtitle;

    @SerializedName("jlukmspfTpyspue")
    public String linkUrl;

    @SerializedName("ipmzgmUlrrl")
    public String thumbnail;

    @SerializedName("bqudtstjofncJluhmppqUxrxl")
    public String sourceName;

    /**
     * Kept as a long, so counts beyond the int range still parse.
     */
    @SerializedName("csrxeiaetxekTpihmye")
    public long viewCount;

    @SerializedName("bduetqtvofnnTaezxst")
    public String dateText;

}
