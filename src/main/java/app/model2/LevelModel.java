/*
 * Gson model for an Integer level, which may be null. Default Gson settings leave a null level out
 * of the JSON.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: LevelModel
 */
public class LevelModel {
    public static final int LEVEL_HIGH = 2;
    public static final int LEVEL_LOW = 1;

    @SerializedName("ghoroxdtsnTxyypce")
    public Integer level;

    public LevelModel(Integer level) {
        this.level = level;
    }
}
