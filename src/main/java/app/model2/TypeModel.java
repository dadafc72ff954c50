/*
 * Gson model for an int type, with constants for the values 1 and 2.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: TypeModel
 */
public class TypeModel {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    @SerializedName("tsygpfe")
    public int type;

    public TypeModel(int type) {
        this.type = type;
    }
}
