/*
 * Gson model for a labelled cell. The constructor takes row first, then column, then label, and
 * the empty constructor leaves zeros and a null label.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class GridCell {

    @SerializedName("ciowuunnthrey")
    public String label;

    @SerializedName("pcaygfegSviwzme")
    public int column;

    @SerializedName("pialgheaNkuqm")
    public int row;

    public GridCell(int row, int column, String label) {
        this.row = row;
        this.column = column;
        this.label = label;
    }

    public GridCell() {
    }
}
