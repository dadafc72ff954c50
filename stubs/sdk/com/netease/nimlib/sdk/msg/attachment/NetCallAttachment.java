// Stand-in for the NetEase IM SDK: the record of a call (MessageBuilder.createNrtcNetcallMessage):
// the channel type value, an app-defined status and, for a finished call, each account's time in it.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NetCallAttachment implements MsgAttachment {
    private final int type;
    private final int status;
    private final List<Duration> durations;

    private NetCallAttachment(int type, int status, List<Duration> durations) {
        this.type = type;
        this.status = status;
        this.durations = durations;
    }

    /** The ChannelType value of the call. */
    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /** Null when none were given. */
    public List<Duration> getDurations() {
        return durations;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject().put("type", type).put("status", status);
            if (durations != null) {
                JSONArray array = new JSONArray();
                for (Duration duration : durations) {
                    array.put(new JSONObject().put("accid", duration.accid).put("duration", duration.duration));
                }
                json.put("durations", array);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One account's time in the call, in seconds. */
    public static class Duration implements Serializable {
        private final String accid;
        private final int duration;

        private Duration(String accid, int duration) {
            this.accid = accid;
            this.duration = duration;
        }

        /** Reads "accid" and "duration" (0 when absent). */
        public static Duration fromJson(JSONObject json) {
            return new Duration(json.optString("accid", null), json.optInt("duration"));
        }

        public String getAccid() {
            return accid;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class NetCallAttachmentBuilder {
        private int type;
        private int status;
        private List<Duration> durations;

        public NetCallAttachmentBuilder withType(int type) {
            this.type = type;
            return this;
        }

        public NetCallAttachmentBuilder withStatus(int status) {
            this.status = status;
            return this;
        }

        public NetCallAttachmentBuilder withDurations(List<Duration> durations) {
            this.durations = durations == null ? null : new ArrayList<>(durations);
            return this;
        }

        public NetCallAttachment build() {
            return new NetCallAttachment(type, status, durations);
        }
    }
}
