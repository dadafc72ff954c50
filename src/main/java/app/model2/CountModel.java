/*
 * Gson model wrapping one int count set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: 计数模型
 */
public class CountModel {
    @SerializedName("peazcrkmektvIhndtaevrhvcarl")
    public int count;

    public CountModel(int count){
        this.count = count;
    }
}
