/*
 * Gson-mapped set of four URL strings named by size, small, middle, large and original, each null
 * when its key is absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class MediaUrls {
    @SerializedName("guiffctjNsagmce")
    public String smallUrl;

    @SerializedName("gwiffotfIzcooin")
    public String middleUrl;

    @SerializedName("gqiefptoNmuumsbreqr")
    public String largeUrl;

    @SerializedName("gtibfotcPkriikcze")
    public String originalUrl;
}
