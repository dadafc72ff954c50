/*
 * Holds one int total, which stays at 0 when its key is absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 计数器：数值型响应片段
 */
public class CounterBean {

    @SerializedName("sztzoqnee")
    public int total;

}
