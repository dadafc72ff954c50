/*
 * Holds one page of a detail query: paging numbers, the keyword, sort field and filter text, and a
 * list of RangeBean min and max pairs.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 详情列表
 */
public class DetailListBean {

    /**
     * All four paging ints default to 0 when their keys are absent.
     */
    @SerializedName("lzejvteul")
    public int pageIndex;

    @SerializedName("lmewvbellyPsrmotpfoerttviioxn")
    public int pageSize;

    @SerializedName("cnoinwsmugmteed")
    public int total;

    @SerializedName("nueixitfLoejvqeqlnGvaqp")
    public int pages;

    @SerializedName("lcevvqeklkSgmdaslolkIscsopn")
    public String keyword;

    @SerializedName("lqefveeslwBmilgwIccmohn")
    public String sortField;

    @SerializedName("bhaqcskqgfrwozucnyd")
    public String filterText;

    @SerializedName("lnehvqexlpCpoynkfiiwg")
    public List<RangeBean> ranges;

}
