/*
 * Gson model wrapping one int id set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: IdModel
 */
public class IdModel {

    @SerializedName("vxiydtefocIqd")
    public int id;

    public IdModel(int id){
        this.id = id;
    }
}
