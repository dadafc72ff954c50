/*
 * Holds hit, miss and error counts as ints, each 0 when its key is absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 指标统计
 */
public class MetricsBean {

    @SerializedName("fvadngshNhukmmbuewr")
    public int hits;

    @SerializedName("fiovlbloojwaejdxNvurmvbmedr")
    public int misses;

    @SerializedName("furmixeuntdyNougmhbzenr")
    public int errors;

}
