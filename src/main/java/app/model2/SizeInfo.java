/*
 * Gson model for int rows and cols, both 0 until set.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: SizeInfo
 */
public class SizeInfo {
    @SerializedName("peavgee")
    public int rows;

    @SerializedName("sdivzge")
    public int cols;
}
