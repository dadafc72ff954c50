/*
 * Gson model wrapping one code string set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class CodeModel {
    @SerializedName("umsuekrySqturxidnigiIfd")
    public String code;

    public CodeModel(String code){
        this.code=code;
    }
}
