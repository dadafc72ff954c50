/*
 * Holds one account as Gson parses it. Each public field is filled from the JSON key in its
 * SerializedName annotation, and a key missing from the JSON leaves its field at 0, false or null.
 * Permissions reuse ItemSummary, so each entry carries a caption, count and kind.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 账号
 */
public class AccountBean {

    @SerializedName("uasgehrfImd")
    public int accountId;

    @SerializedName("ciowuunnthrey")
    public String remark;

    @SerializedName("umsuekrySqturxidnigiIfd")
    public String username;

    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String avatar;

    @SerializedName("ggelnmddedr")
    public String roleName;

    @SerializedName("skihgwn")
    public String deptName;

    @SerializedName("aqgpe")
    public int age;

    @SerializedName("tsygpfe")
    public String token;

    @SerializedName("njilcxkpnvasmxe")
    public String email;

    @SerializedName("mjimdaddlvetIccsofn")
    public String realName;

    @SerializedName("iscioxn")
    public String mobile;

    @SerializedName("sgmqamlslpIecwonn")
    public String idCard;

    @SerializedName("iymtImd")
    public String createdText;

    @SerializedName("hdi")
    public boolean active;

    @SerializedName("oxnzlpinnte")
    public boolean locked;

    @SerializedName("bcunsiy")
    public boolean deleted;

    /**
     * Null when the key is absent, while an empty JSON array gives an empty list.
     */
    @SerializedName("pwrnimcsecIetwenmys")
    public List<ItemSummary> permissions;

}
