/*
 * Supplies the RTC app id as a fixed string.
 */
package com.milero.olim.android.chat;

import app.rtc.AgoraAppId;

public class AgoraAppIdImpl implements AgoraAppId {

    @Override
    public String getAppId() {
        return "YOUR_AGORA_APP_ID";
    }
}
