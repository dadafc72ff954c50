/*
 * Gson model holding lat and lng as int fields, both 0 until set.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class CoordModel {

    @SerializedName("peavgee")
    public int lat;

    @SerializedName("sdivzge")
    public int lng;
}
