package app.recommend;

import java.util.List;

import data.CounterItem;
import model.CallPrice;

/**
 * A user as the lists, the chat and the call screens show it. The same class also carries a link
 * card (title, description, iconUrl, linkUrl) placed among the users of the match list.
 */
public class RecommendItem {
    public String id;

    public String userId;

    /**
     * The NetEase IM account of the user; the screens read it under these three names.
     */
    public String imAccount;

    public String imAccid;

    public String accid;

    public String nickname;

    /**
     * "1" is male.
     */
    public String gender;

    public String avatar;

    public String avatarUrl;

    public String avatarLarge;

    public String portrait;

    public String blurUrl;

    public String coverUrl;

    public String flagUrl;

    public boolean online;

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
