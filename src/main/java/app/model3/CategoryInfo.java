/*
 * Gson-mapped category with a name, an int type that defaults to 0 when absent, and a list of
 * ProductSpec entries left null if its key is missing.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryInfo {
    @SerializedName("gaodoldysjShtrokrqepUwryl")
    public String name;

    @SerializedName("ogpaeinjWoihtyh")
    public int type;

    @SerializedName("gcosondzsgDvehtiaainlrLtinsnt")
    public List<ProductSpec> specs;
}
