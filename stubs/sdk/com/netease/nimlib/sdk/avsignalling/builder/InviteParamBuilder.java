// Stand-in for the NetEase IM SDK: names one invite (channel, the other account, request id) for
// invite, cancelInvite, rejectInvite and acceptInviteAndJoin, with what goes along with it. The
// account is the invitee when inviting or cancelling, the inviter when answering.
package com.netease.nimlib.sdk.avsignalling.builder;

import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

import java.io.Serializable;

public class InviteParamBuilder implements Serializable {
    private final String channelId;
    private final String account;
    private final String requestId;
    private String customInfo;
    private boolean offlineEnabled;
    private SignallingPushConfig pushConfig;

    public InviteParamBuilder(String channelId, String account, String requestId) {
        this.channelId = channelId;
        this.account = account;
        this.requestId = requestId;
    }

    public InviteParamBuilder customInfo(String customInfo) {
        this.customInfo = customInfo;
        return this;
    }

    public InviteParamBuilder offlineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
        return this;
    }

    public InviteParamBuilder pushConfig(SignallingPushConfig pushConfig) {
        this.pushConfig = pushConfig;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAccount() {
        return account;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCustomInfo() {
        return customInfo;
    }
}
