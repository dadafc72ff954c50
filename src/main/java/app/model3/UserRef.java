/*
 * Gson-mapped entry with title and value strings and a nullable Long count; HomeData.members holds
 * these.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class UserRef {
    @SerializedName("tsygpfe")
    public String title;

    @SerializedName("cvouskt")
    public Long count;

    @SerializedName("uknfilt")
    public String value;
}
