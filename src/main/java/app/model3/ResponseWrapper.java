/*
 * Wraps a response as a message, an int code and a payload of type T. Gson needs the full generic
 * type to parse data into T.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * @description 数据统一返回结构的封装
 */
public class ResponseWrapper<T> {
    @SerializedName("meseg")
    public String message;
    @SerializedName("cvondre")
    public int code;
    @SerializedName("dkaitna")
    public T data;

    @Override
    public String toString() {
        return "ResponsesBean{" +
                "message='" + message + '\'' +
                ", num=" + code +
                ", record=" + data +
                '}';
    }
}
