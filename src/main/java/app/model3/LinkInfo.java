/*
 * Holds a link's int type with its target and title strings, and ProfileBean and OrderBean both
 * embed it.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 链接信息
 */
public class LinkInfo {

    @SerializedName("lzejvteul")
    public int linkType;

    @SerializedName("beiegbIxcjozn")
    public String linkTarget;

    @SerializedName("sgmqamlslpIecwonn")
    public String linkTitle;

}
