/*
 * Gson model wrapping one tag string set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: TagModel
 */
public class TagModel {
    @SerializedName("nqakmye")
    public String tag;

    public TagModel(String tag) {
        this.tag = tag;
    }
}
