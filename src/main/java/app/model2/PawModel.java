/*
 * Gson model wrapping one string value set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: PawModel
 */
public class PawModel {
    @SerializedName("paw")
    public String pawValue;

    public PawModel(String pawValue) {
        this.pawValue = pawValue;
    }
}
