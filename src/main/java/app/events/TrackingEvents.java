/*
 * String names for tracked user actions in chat, strategy messages, matching, the hot list, user
 * profiles, purchases and paid features. Each value is a literal that is independent of its field
 * name. Renaming a field therefore leaves the recorded text unchanged, and editing a value changes
 * what any consumer sees. Several values are abbreviated or use mixed case, and they are kept
 * exactly as written.
 */
package app.events;

/**
 * Tracking event names
 */
public class TrackingEvents {

    /**
     * The first six entries share the short "stra" form, while later strategy entries spell out
     * "strategy".
     */
    public static final String chatMapStrategy = "chat_map_stra";

    public static final String strategyVideoCoverPic = "stra_vi_cov_pic";

    public static final String strategyVideoPick = "stra_video_pick";

    public static final String strategy15sVideo = "stra_15s_video";

    public static final String strategy15sVip = "stra_15s_vip";

    public static final String strategyVoice = "stra_voice";

    public static final String callVideo = "call_video";

    public static final String mineVip = "mine_vip";

    public static final String visitorPhoto = "visitor_photo";

    public static final String visitorVideo = "visitor_video";

    public static final String matchVideoPlay = "match_video_play";

    public static final String matchPickup = "match_pickup";

    public static final String matchSelect = "match_select";

    public static final String chatListTop = "chat_list_top";

    public static final String chatGiftGive = "chat_gift_give";

    public static final String chatGiftRecharge = "chat_gift_recharge";

    public static final String mineDiamonds = "mine_diamonds";

    public static final String loadMoreHot = "load_more_hot";

    public static final String refreshHot = "refresh_hot";

    /**
     * Purchase and paywall actions are spread across the list, here and in the page_to_VIP and
     * page_to_diamond values below.
     */
    public static final String initiatePurchase = "initiate_purchase";

    public static final String sayHi = "say_hi";

    public static final String accessLocate = "access_locate";

    public static final String receiveStrategyMessage = "receive_strategy_message";

    public static final String readStrategyMessage = "read_strategy_message";

    /**
     * Case is part of the value. The strings use "QA", "VIP" and "15S" in capitals even though the
     * field names do not.
     */
    public static final String receiveQaMessage = "receive_QA_message";

    public static final String readQaMessage = "read_QA_message";

    public static final String answerQaMessage = "answer_QA_message";

    public static final String pageToVip = "page_to_VIP";

    public static final String pageToDiamond = "page_to_diamond";

    public static final String receive15sVideo = "receive_15S_video";

    public static final String answer15sVideo = "answer_15S_video";

    public static final String receiveCoverVideo = "receive_cover_video";

    public static final String answerCoverVideo = "answer_cover_video";

    public static final String receiveNormalVideo = "receive_normal_video";

    public static final String answerNormalVideo = "answer_normal_video";

    public static final String hotCountry = "hot_country";

    public static final String hotHi = "hot_hi";

    public static final String hotVideoCall = "hot_video_call";

    /**
     * The value's spelling differs from the field name, and only the literal string is what gets
     * compared or recorded.
     */
    public static final String userAlbum = "user_abulm";

    public static final String userVideo = "user_video";

    public static final String userHi = "user_hi";

    public static final String userVideoCall = "user_video_call";

    public static final String chatTextVip = "chat_text_vip";

    public static final String chatVoiceCall = "chat_voice_call";

    public static final String chatVideoCall = "chat_video_call";

    public static final String chatCallBack = "chat_call_back";

}
