/*
 * Gson model for a key and value string pair. The constructor takes the key first.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class PairModel {

    @SerializedName("paw")
    public String value;

    @SerializedName("nkevwbPnw")
    public String key;

    public PairModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
