package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a start and end int pair. The constructor stores both as given, without ordering
 * them.
 */
public class IntRange {


    @SerializedName("pcaygfegSviwzme")
    public int start;

    @SerializedName("pialgheaNkuqm")
    public int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public IntRange() {
    }
}
