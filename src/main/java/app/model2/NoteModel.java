/*
 * Gson model wrapping one note string set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: NoteModel
 */
public class NoteModel {
    @SerializedName("amnicrhzonrcIamtIyd")
    public String note;

    public NoteModel(String note) {
        this.note = note;
    }
}
