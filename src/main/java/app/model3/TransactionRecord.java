/*
 * Gson-mapped transaction entry holding name, phone, type and memo strings and a long createdAt.
 * type is a String, although ProductSpec maps the same key to an int.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class TransactionRecord {
    @SerializedName("gqooogdvsdNaavmfe")
    public String name;

    @SerializedName("gsoxosdcsrPhrqilcte")
    public String phone;

    @SerializedName("ghoroxdtsnTxyypce")
    public String type;

    @SerializedName("oarsdyejrnThiimce")
    public long createdAt;

    @SerializedName("sfyfmfbdohl")
    public String memo;
}
