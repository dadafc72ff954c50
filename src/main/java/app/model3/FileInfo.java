/*
 * Gson-mapped file record with a nullable Long id and five strings. Every field is a reference
 * type, so each one is null when its key is missing from the JSON.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class FileInfo {
    @SerializedName("vxiydtefocIqd")
    public Long id;

    @SerializedName("vxitdcetokUlrql")
    public  String token;

    @SerializedName("crorvbefrlUdrjl")
    public String url;

    @SerializedName("mbiodldclxebCqojvlejrxUerdl")
    public String fileName;

    @SerializedName("simoahlildCqokvsezrjUjrjl")
    public String mimeType;

    @SerializedName("dxezsvc")
    public String code;
}
