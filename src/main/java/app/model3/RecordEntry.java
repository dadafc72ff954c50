/*
 * Gson-mapped entry with a long position, title and icon strings and an int sortType; the
 * primitives default to 0 when their keys are absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class RecordEntry {
    @SerializedName("ind")
    public long position;

    @SerializedName("tsygpfe")
    public String title;

    @SerializedName("iscioxn")
    public String icon;

    @SerializedName("ogpaeinjWoihtyh")
    public int sortType;
}
