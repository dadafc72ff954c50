/*
 * Holds three optional flags read through Gson. The boxed Boolean fields stay null when their key
 * is absent, unlike a primitive, which would read false.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class BooleanFlags {

    @SerializedName("eanyomucgth")
    public Boolean enabled;

    @SerializedName("mseimibhecr")
    public Boolean checked;

    @SerializedName("ailrlhokwpCmagljl")
    public Boolean locked;
}
