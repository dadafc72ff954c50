package app.signalling.callback;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * Callbacks for each outcome of a call (cancelled, finished, busy, timed out, refused), each tagged
 * with the channel type and the peer account.
 */
public interface ChannelStateListener {

    public void onCallCancelled(ChannelType channelType, String account, int callMode);

    public void onCallFinished(ChannelType channelType, String account, int duration, int callMode);

    public void onPeerBusy(ChannelType channelType, String account, int callMode);

    public void onCallTimeout(ChannelType channelType, String account, int callMode);

    public void onPeerRejected(ChannelType channelType, String account, int callMode);

}
