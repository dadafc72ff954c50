/*
 * Holds one detail record parsed by Gson, with three long time values, descriptive strings, three
 * int ranking values and a published flag. A key missing from the JSON leaves its field at 0, null
 * or false.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 详情
 */
public class DetailBean {

    /**
     * The start, end and update times are longs, so values beyond the int range fit.
     */
    @SerializedName("ind")
    public long startTime;

    @SerializedName("uasgehrfImd")
    public long endTime;

    @SerializedName("iymtImd")
    public String title;

    @SerializedName("mjimdaddlvetIccsofn")
    public String category;

    @SerializedName("iscioxn")
    public String source;

    @SerializedName("llahtheesqtcTviambe")
    public long updateTime;

    @SerializedName("ggelnmddedr")
    public String description;

    @SerializedName("skihgwn")
    public String imageUrl;

    @SerializedName("appbp")
    public String region;

    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String tagLine;

    @SerializedName("ciowuunnthrey")
    public String remark;

    /**
     * Score, rank and priority are plain ints, with no range check in this class.
     */
    @SerializedName("hoeqizgfhqt")
    public int score;

    @SerializedName("wweqirgshft")
    public int rank;

    @SerializedName("aqgpe")
    public int priority;

    @SerializedName("umsuekrySqturxidnigiIfd")
    public String author;

    @SerializedName("njilcxkpnvasmxe")
    public String email;

    @SerializedName("sgmqamlslpIecwonn")
    public String summary;

    @SerializedName("tsygpfe")
    public String url;

    @SerializedName("oxnzlpinnte")
    public boolean published;

}
