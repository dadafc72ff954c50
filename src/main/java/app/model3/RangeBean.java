/*
 * Holds an int min and max, and no code in this class checks their order.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

//范围
public class RangeBean {
    @SerializedName("lzejvteul")
    public int minValue;
    @SerializedName("lmevvseoltBnontztkoem")
    public int maxValue;

}
