/*
 * Holds a section's code and name with its member list, and each member is parsed as a full
 * ProfileBean.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分组及其成员列表
 */
public class SectionBean {

    @SerializedName("chounmtkeengt")
    public String sectionCode;

    @SerializedName("tpiotwlae")
    public String sectionName;

    @SerializedName("uxswehrgs")
    public List<ProfileBean> entries;

}
