// Stand-in for the NetEase IM SDK: the signalling server's channels (open or closed, with their
// members) and invites (pending, then accepted, rejected or cancelled), acted on by this account
// through SignallingService and by other accounts through ServerPush, whose acts become events for
// observeOnlineNotification observers. Every call needs a login (else code 1000).
package com.netease.nimlib.sdk.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCloseEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The name and extension given to create, and the uid, customInfo and offlineEnabled given to
 * join, invite, the invite answers, close and leave are ignored in this stub, so the returned
 * channel info never carries them, unlike the NetEase IM SDK, where create stores the name and
 * extension on the channel and customInfo reaches the other members' events.
 */
final class SignallingServiceImpl implements SignallingService, SignallingServiceObserver {
    private enum State { PENDING, ACCEPTED, REJECTED, CANCELLED }

    private static final class Channel {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final ChannelType type;
        final Set<String> members = new LinkedHashSet<>();
        boolean closed;

        Channel(ChannelType type) {
            this.type = type;
        }

        ChannelBaseInfo base() {
            return new ChannelBaseInfo(id, type, closed ? ChannelStatus.INVALID : ChannelStatus.NORMAL);
        }

        ChannelFullInfo full() {
            return new ChannelFullInfo(id, type, closed ? ChannelStatus.INVALID : ChannelStatus.NORMAL);
        }
    }

    private static final class Invite {
        final String channelId;
        final String from;
        final String to;
        final String requestId;
        State state = State.PENDING;

        Invite(String channelId, String from, String to, String requestId) {
            this.channelId = channelId;
            this.from = from;
            this.to = to;
            this.requestId = requestId;
        }
    }

    private final Observers<ChannelCommonEvent> events = new Observers<>();
    private final Map<String, Channel> channels = new HashMap<>();
    private final List<Invite> invites = new ArrayList<>();
    final List<InviteParamBuilder> sentInvites = new ArrayList<>();

    @Override
    public synchronized InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String channelExt) {
        if (Nim.auth.onlineAccount() == null) {
            return Call.failed(Nim.EXCEPTION);
        }
        Channel channel = new Channel(type);
        channels.put(channel.id, channel);
        return Call.succeeded(channel.base());
    }

    @Override
    public synchronized InvocationFuture<ChannelFullInfo> join(String channelId, long selfUid, String customInfo, boolean offlineEnabled) {
        String me = Nim.auth.onlineAccount();
        Channel channel = open(channelId);
        int code = me == null ? Nim.EXCEPTION
                : channel == null ? Nim.CHANNEL_NOT_FOUND
                : channel.members.contains(me) ? Nim.ALREADY_IN_CHANNEL : 0;
        if (code != 0) {
            return Call.failed(code);
        }
        channel.members.add(me);
        return Call.succeeded(channel.full());
    }

    @Override
    public synchronized InvocationFuture<Void> invite(InviteParamBuilder param) {
        String me = Nim.auth.onlineAccount();
        Channel channel = open(param.getChannelId());
        int code = me == null ? Nim.EXCEPTION
                : channel == null ? Nim.CHANNEL_NOT_FOUND
                : !channel.members.contains(me) ? Nim.NOT_IN_CHANNEL : 0;
        if (code != 0) {
            return Call.failed(code);
        }
        invites.add(new Invite(channel.id, me, param.getAccount(), param.getRequestId()));
        sentInvites.add(param);
        return Call.succeeded(null);
    }

    @Override
    public synchronized InvocationFuture<Void> cancelInvite(InviteParamBuilder param) {
        String me = Nim.auth.onlineAccount();
        return answer(me, find(param.getChannelId(), me, param.getAccount(), param.getRequestId()), State.CANCELLED);
    }

    @Override
    public synchronized InvocationFuture<Void> rejectInvite(InviteParamBuilder param) {
        String me = Nim.auth.onlineAccount();
        return answer(me, find(param.getChannelId(), param.getAccount(), me, param.getRequestId()), State.REJECTED);
    }

    @Override
    public synchronized InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder param, long selfUid) {
        String me = Nim.auth.onlineAccount();
        Invite invite = find(param.getChannelId(), param.getAccount(), me, param.getRequestId());
        Channel channel = open(param.getChannelId());
        int code = pendingCode(me, invite);
        if (code == 0 && channel == null) {
            code = Nim.CHANNEL_NOT_FOUND;
        }
        if (code != 0) {
            return Call.failed(code);
        }
        invite.state = State.ACCEPTED;
        channel.members.add(me);
        return Call.succeeded(channel.full());
    }

    @Override
    public synchronized InvocationFuture<Void> close(String channelId, boolean offlineEnabled, String customInfo) {
        String me = Nim.auth.onlineAccount();
        Channel channel = open(channelId);
        int code = me == null ? Nim.EXCEPTION : channel == null ? Nim.CHANNEL_NOT_FOUND : 0;
        if (code != 0) {
            return Call.failed(code);
        }
        channel.closed = true;
        return Call.succeeded(null);
    }

    @Override
    public synchronized InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo) {
        String me = Nim.auth.onlineAccount();
        Channel channel = channels.get(channelId);
        if (me == null) {
            return Call.failed(Nim.EXCEPTION);
        }
        if (channel == null || !channel.members.remove(me)) {
            return Call.failed(Nim.NOT_IN_CHANNEL);
        }
        return Call.succeeded(null);
    }

    @Override
    public void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register) {
        events.observe(observer, register);
    }

    /** from opens a channel, joins it and invites this account. */
    synchronized InvitedEvent pushInvite(String from, ChannelType type, String customInfo) {
        String me = online();
        Channel channel = new Channel(type);
        channel.members.add(from);
        channels.put(channel.id, channel);
        Invite invite = new Invite(channel.id, from, me, UUID.randomUUID().toString());
        invites.add(invite);
        InvitedEvent event = new InvitedEvent(channel.base(), from, invite.requestId, customInfo);
        events.tell(event);
        return event;
    }

    /** from takes back its pending invite to this account. */
    synchronized void pushCancelInvite(String channelId, String from, String requestId, String customInfo) {
        Invite invite = pending(find(channelId, from, online(), requestId));
        invite.state = State.CANCELLED;
        events.tell(new CanceledInviteEvent(channels.get(channelId).base(), from, requestId, customInfo));
    }

    /** invitee answers this account's pending invite into the channel; an accept puts it in the channel. */
    synchronized void pushInviteAck(String channelId, String invitee, InviteAckStatus status, String customInfo) {
        String me = online();
        Invite invite = null;
        for (Invite each : invites) {
            if (each.channelId.equals(channelId) && me.equals(each.from) && invitee.equals(each.to) && each.state == State.PENDING) {
                invite = each;
            }
        }
        pending(invite);
        Channel channel = channels.get(channelId);
        if (status == InviteAckStatus.ACCEPT) {
            invite.state = State.ACCEPTED;
            channel.members.add(invitee);
        } else {
            invite.state = State.REJECTED;
        }
        events.tell(new InviteAckEvent(channel.base(), invitee, customInfo, status));
    }

    /** from closes an open channel; the event shows the channel as it was before. */
    synchronized void pushClose(String channelId, String from, String customInfo) {
        online();
        Channel channel = openOrThrow(channelId);
        ChannelBaseInfo before = channel.base();
        channel.closed = true;
        events.tell(new ChannelCloseEvent(before, from, customInfo));
    }

    synchronized void pushControl(String channelId, String from, String customInfo) {
        online();
        events.tell(new ControlEvent(openOrThrow(channelId).base(), from, customInfo));
    }

    /** PENDING, ACCEPTED, REJECTED or CANCELLED; null for no such invite. */
    synchronized String stateOf(String requestId) {
        for (Invite invite : invites) {
            if (invite.requestId.equals(requestId)) {
                return invite.state.name();
            }
        }
        return null;
    }

    private Channel open(String channelId) {
        Channel channel = channelId == null ? null : channels.get(channelId);
        return channel == null || channel.closed ? null : channel;
    }

    private Channel openOrThrow(String channelId) {
        Channel channel = open(channelId);
        if (channel == null) {
            throw new IllegalStateException("no open channel " + channelId);
        }
        return channel;
    }

    private static String online() {
        String me = Nim.auth.onlineAccount();
        if (me == null) {
            throw new IllegalStateException("no account is logged in to receive signalling");
        }
        return me;
    }

    private static Invite pending(Invite invite) {
        if (invite == null || invite.state != State.PENDING) {
            throw new IllegalStateException("no pending invite");
        }
        return invite;
    }

    private Invite find(String channelId, String from, String to, String requestId) {
        for (Invite invite : invites) {
            if (invite.channelId.equals(channelId) && invite.from.equals(from)
                    && invite.to.equals(to) && invite.requestId.equals(requestId)) {
                return invite;
            }
        }
        return null;
    }

    private static int pendingCode(String me, Invite invite) {
        return me == null ? Nim.EXCEPTION
                : invite == null ? Nim.INVITE_NOT_PENDING
                : invite.state == State.ACCEPTED ? Nim.INVITE_ACCEPTED
                : invite.state != State.PENDING ? Nim.INVITE_NOT_PENDING : 0;
    }

    private InvocationFuture<Void> answer(String me, Invite invite, State next) {
        int code = pendingCode(me, invite);
        if (code != 0) {
            return Call.failed(code);
        }
        invite.state = next;
        return Call.succeeded(null);
    }
}
