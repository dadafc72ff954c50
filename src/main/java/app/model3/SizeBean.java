/*
 * Holds width, height, depth and weight as ints with no units given, and each is 0 when its key is
 * absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 尺寸
 */
public class SizeBean {

    @SerializedName("rpejsguslet")
    public int width;

    @SerializedName("ghoroxdtsnTxyypce")
    public int height;

    @SerializedName("aemoomuvnyt")
    public int depth;

    @SerializedName("baaplmahnfche")
    public int weight;

}
