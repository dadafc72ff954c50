/*
 * Gson-mapped wrapper around a single remark string, which is null when its key is missing.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class NoteData {
    @SerializedName("rxeltcawiincimncgyWpocrudbs")
    public String remark;
}
