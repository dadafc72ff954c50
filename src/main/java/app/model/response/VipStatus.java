package app.model.response;

import com.google.gson.annotations.SerializedName;

/** The backend's answer whether the signed-in user is VIP (the same record as TimedFlag reads). */
public class VipStatus {
    @SerializedName("icszMqeimabyeor")
    public boolean vip;
}
