/*
 * Holds a user's id, nickname and vip flag as read from JSON.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfo2 {

    @SerializedName("ind")
    public int userId;

    @SerializedName("nqakmye")
    public String nickname;

    @SerializedName("pgoisuiithiwvme")
    public boolean vip;

    /**
     * It has no annotation, so Gson maps it to the key named selected.
     */
    public boolean selected;

}
