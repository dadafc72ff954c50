/*
 * Holds a label and its enabled flag, which Gson leaves false when its key is absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 标识或标签项：每个项目的标签和启用状态
 */
public class FlagRecord {

    @SerializedName("baiynwd")
    public boolean enabled;

    @SerializedName("nqakmye")
    public String label;

}
