/*
 * Gson model wrapping one nickname string set by its constructor.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: NicknameModel
 */
public class NicknameModel {

    @SerializedName("umsuekrySqturxidnigiIfd")
    public String nickname;

    public NicknameModel(String nickname) {
        this.nickname = nickname;
    }
}
