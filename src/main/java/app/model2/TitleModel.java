/*
 * Gson model wrapping one title string set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: TitleModel
 */
public class TitleModel {

    @SerializedName("ukszeergIodnHlaaslh")
    public String title;

    public TitleModel(String title){
        this.title = title;
    }
}
