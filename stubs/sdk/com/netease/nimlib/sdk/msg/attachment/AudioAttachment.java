// Stand-in for the NetEase IM SDK: the recording of an audio message and its length.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file);
        this.duration = duration;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject(super.toJson(send)).put("dur", duration).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
