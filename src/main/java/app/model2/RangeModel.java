/*
 * Gson model for int minValue and maxValue, with no constructor and no ordering check.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: RangeModel
 */
public class RangeModel {
    @SerializedName("pialgheaNkuqm")
    public int minValue;

    @SerializedName("pcaygfegSviwzme")
    public int maxValue;
}
