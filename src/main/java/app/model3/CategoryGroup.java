/*
 * Gson-mapped pair of a nullable total count and a list of MediaUrls entries; either is null when
 * its key is missing.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryGroup {
    @SerializedName("gmipfdtcTeyopeeyNhupmabjesr")
    public Integer total;

    @SerializedName("dpeatiajiwl")
    public List<MediaUrls> categories;
}
