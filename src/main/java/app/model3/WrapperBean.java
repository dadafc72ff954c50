/*
 * Holds a success flag and a nested AccountSettings object in meta, which is null when its key is
 * absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 包含布尔值与嵌套对象的容器模型
 */
public class WrapperBean {

    @SerializedName("mmaitlcuheSouxcdcmersts")
    public boolean success;

    @SerializedName("meamtkcphxIcnefcodBuoetqhePsazritbimebs")
    public AccountSettings meta;

}
