/*
 * Gson model for int width and height, set in that order by the constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: SizeModel
 */
public class SizeModel {
    @SerializedName("peavgee")
    public int width;

    @SerializedName("sdivzge")
    public int height;

    public SizeModel(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
