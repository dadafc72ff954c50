/*
 * Pairs an original id with a target id, both read as strings.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 标识对
 */
public class IdPair {

    @SerializedName("ocrhdoekryInd")
    public String originalId;

    @SerializedName("gfoeogdxswIsd")
    public String targetId;

}
