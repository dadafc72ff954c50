/*
 * Gson model for a named boolean flag. The one-argument constructor sets only enabled and leaves
 * name null.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class FlagModel {

    public FlagModel(boolean enabled) {
        this.enabled = enabled;
    }

    public FlagModel(){

    }

    @SerializedName("tsygpfe")
    public String name;

    @SerializedName("psrwijmiiitmiivne")
    public boolean enabled;
}
