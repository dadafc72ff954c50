// Stand-in for the NetEase IM SDK: call signalling on the in-process server
// (local/SignallingServiceImpl), which keeps each channel (open or closed, its members) and each
// invite (pending, accepted, rejected, cancelled). Failure codes are in local/Nim.java.
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

public interface SignallingService {
    /** Opens a new channel created by this account; the name and ext are not used. */
    InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String channelExt);

    InvocationFuture<ChannelFullInfo> join(String channelId, long selfUid, String customInfo, boolean offlineEnabled);

    /** Invites the builder's account into a channel this account is in. */
    InvocationFuture<Void> invite(InviteParamBuilder param);

    InvocationFuture<Void> cancelInvite(InviteParamBuilder param);

    /** Answers a pending invite from the builder's account. */
    InvocationFuture<Void> rejectInvite(InviteParamBuilder param);

    InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder param, long selfUid);

    InvocationFuture<Void> close(String channelId, boolean offlineEnabled, String customInfo);

    InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo);
}
