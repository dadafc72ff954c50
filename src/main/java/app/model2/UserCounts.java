/*
 * Gson model for a label string with friend and fan counts, plus three string constants beside it.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: 用户数量信息
 */
public class UserCounts {
    public static final String TYPE_FOLLOWERS = "followers";
    public static final String TYPE_FRIENDS = "friends";
    public static final String TYPE_FANS = "fans";

    @SerializedName("tsygpfe")
    public String countLabel;

    @SerializedName("pcaygfegSviwzme")
    public int friendCount;

    @SerializedName("pialgheaNkuqm")
    public int fanCount;

    /**
     * The argument order differs from the field order: new UserCounts(3, 5, "fans") sets fanCount
     * to 3, friendCount to 5 and countLabel to "fans".
     */
    public UserCounts(int fansCount, int followsCount, String title) {
        this.friendCount = followsCount;
        this.fanCount = fansCount;
        this.countLabel = title;
    }
}
