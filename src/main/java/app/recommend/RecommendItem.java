package app.recommend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import data.CounterItem;
import model.CallPrice;

/**
 * A user as the lists, the chat and the call screens show it. The same class also carries a link
 * card (title, description, iconUrl, linkUrl) placed among the users of the match list. The
 * screens also hand TalkActivity the server's user models (ProductInfo, ProductDetail), read back
 * as this class: the fields it reads take those models' keys too.
 */
public class RecommendItem {
    public String id;

    @SerializedName(value = "userId", alternate = {"umsuekrySqturxidnigiIfd"})
    public String userId;

    /**
     * The NetEase IM account of the user; the screens read it under these three names.
     */
    @SerializedName(value = "imAccount", alternate = {"iymtImd"})
    public String imAccount;

    public String imAccid;

    public String accid;

    @SerializedName(value = "nickname", alternate = {"njilcxkpnvasmxe"})
    public String nickname;

    /**
     * "1" is male.
     */
    @SerializedName(value = "gender", alternate = {"ggelnmddedr"})
    public String gender;

    public String avatar;

    @SerializedName(value = "avatarUrl", alternate = {"sgmqamlslpIecwonn"})
    public String avatarUrl;

    public String avatarLarge;

    public String portrait;

    public String blurUrl;

    public String coverUrl;

    public String flagUrl;

    @SerializedName(value = "online", alternate = {"oxnzlpinnte"})
    public boolean online;

    @SerializedName(value = "busy", alternate = {"bcunsiy"})
    public boolean busy;

    public int chatType;

    public int type;

    public int score;

    public List<CounterItem> counters;

    public List<CallPrice> priceList;

    public String title;

    public String description;

    public String iconUrl;

    public String linkUrl;
}
