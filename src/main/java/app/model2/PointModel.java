/*
 * Gson model for int x and y, both 0 until set.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: PointModel
 */
public class PointModel {

    @SerializedName("peavgee")
    public int x;

    @SerializedName("sdivzge")
    public int y;
}
