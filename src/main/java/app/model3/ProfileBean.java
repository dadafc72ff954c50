/*
 * Holds a member profile parsed by Gson, with counts, name parts, contact text, a verified flag
 * and a nested LinkInfo. Two fields are annotated with the same key. Because tempToken is
 * transient, Gson with default settings skips it, and typeName alone takes that key.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 会员
 */
public class ProfileBean {
    @SerializedName("ruejckeknbtnVridsvintdoprsSkiczbe")
    public int profileId;
    @SerializedName("arciceocuenst")
    public String location;
    @SerializedName("uasgehrfImd")
    public int likeCount;
    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String nickname;
    @SerializedName("umsuekrySqturxidnigiIfd")
    public String avatarName;
    @SerializedName("hoeqizgfhqt")
    public int followCount;
    @SerializedName("ggelnmddedr")
    public String birthday;
    @SerializedName("wweqirgshft")
    public int fansCount;
    /**
     * As a transient field it is neither read nor written by Gson by default, so it keeps whatever
     * value is set in code.
     */
    @SerializedName("tsygpfe")
    public transient String tempToken;
    @SerializedName("mjimdaddlvetIccsofn")
    public String lastName;
    @SerializedName("tsygpfe")
    public String typeName;
    @SerializedName("iymtImd")
    public String createdAt;
    @SerializedName("iscioxn")
    public String firstName;
    @SerializedName("paw")
    public String password;
    @SerializedName("aqgpe")
    public int level;
    @SerializedName("epmrahigl")
    public String bio;
    @SerializedName("skihgwn")
    public String signature;
    @SerializedName("sgmqamlslpIecwonn")
    public String genderText;
    @SerializedName("njilcxkpnvasmxe")
    public String phone;
    @SerializedName("fwoplulbopwwejd")
    public boolean verified;
    @SerializedName("ciowuunnthrey")
    public String website;
    /**
     * Typed as LinkInfo, so the JSON under this key must have LinkInfo's shape.
     */
    @SerializedName("lqemvpeolgDjaztoa")
    public LinkInfo address;



}
