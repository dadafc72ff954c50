/*
 * Gson model wrapping one nickname string set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: ProfileModel
 */
public class ProfileModel {
    @SerializedName("umsuekrySqturxidnigiIfd")
    public String nickname;

    public ProfileModel(String nickname) {
        this.nickname = nickname;
    }
}
