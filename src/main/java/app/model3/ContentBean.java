/*
 * Holds one content record as Gson parses it, mixing two long timestamps, text fields, an image
 * size and int counters. Several of its keys are the same strings that AccountBean, DetailBean and
 * ProfileBean use for other fields. What a key means therefore depends on which class the JSON is
 * parsed into.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 内容
 */
public class ContentBean {

    /**
     * Kept as a long with no unit conversion, so the value stays exactly as sent.
     */
    @SerializedName("mmaztjcihkimnjgyUmsmeereIqd")
    public long createdTime;

    @SerializedName("mxaltvcuhdienegbIhd")
    public long expireTime;

    @SerializedName("crorvbefrlUdrjl")
    public String caption;

    @SerializedName("ggelnmddedr")
    public String editor;

    @SerializedName("ciowuunnthrey")
    public String reviewer;

    @SerializedName("sgmqamlslpIecwonn")
    public String channel;

    @SerializedName("mjimdaddlvetIccsofn")
    public String category;

    @SerializedName("iscioxn")
    public String tagList;

    @SerializedName("njilcxkpnvasmxe")
    public String body;

    @SerializedName("skihgwn")
    public String extra;

    @SerializedName("ipmzgmUlrrl")
    public String cover;

    @SerializedName("mratttczhxianwgpSmtdraiqnzgtIbd")
    public String coverAlt;

    @SerializedName("vxitdcetokUlrql")
    public String shareUrl;

    @SerializedName("tsygpfe")
    public int contentType;

    @SerializedName("hoeqizgfhqt")
    public int viewLevel;

    @SerializedName("wweqirgshft")
    public int commentCount;

    @SerializedName("aqgpe")
    public int rank;

    /**
     * Width and height are plain ints and stay 0 when their keys are absent.
     */
    @SerializedName("vbirddedoxHtemifgihht")
    public int width;

    @SerializedName("vgiadjepouWoivddthh")
    public int height;

    @SerializedName("maaftvcghxianfgwAicjcxikd")
    public String createdText;

    @SerializedName("voizphIunjtjexcfexplt")
    public boolean published;

    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String footer;

}
