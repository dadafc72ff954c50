/*
 * Gson-mapped flag paired with a long timestamp; both default to false and 0 when absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class TimedFlag {
    @SerializedName("icszMqeimabyeor")
    public boolean enabled;
    @SerializedName("ojuateTfismle")
    public long timestamp;
}
