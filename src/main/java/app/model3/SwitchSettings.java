/*
 * Holds the push and sound switches, both false when their keys are absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 设置开关
 */
public class SwitchSettings {

    @SerializedName("fnancaeybhobowk")
    public boolean pushEnabled;

    @SerializedName("gxoxomgmlme")
    public boolean soundEnabled;

}
