/*
 * Gson model wrapping one language string set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: LanguageModel
 */
public class LanguageModel {

    @SerializedName("loalnog")
    public String language;

    public LanguageModel(String language) {
        this.language = language;
    }
}
