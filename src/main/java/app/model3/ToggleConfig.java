/*
 * Holds a visibility flag and an int level, which default to false and 0.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 切换配置
 */
public class ToggleConfig {

    @SerializedName("icszMqeimabyeor")
    public boolean visible;

    @SerializedName("qluroktja")
    public int level;

}
