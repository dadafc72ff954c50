package app.signalling.callback;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * Callbacks for each stage of a channel's lifecycle, each tagged with the channel type and channel
 * name.
 */
public interface ChannelStateListener {

    public void onCallCancelled(ChannelType channelType, String account, int callMode);

    public void onCallFinished(ChannelType channelType, String account, int duration, int callMode);

    public void onPeerBusy(ChannelType channelType, String account, int callMode);

    public void onCallTimeout(ChannelType channelType, String account, int callMode);

    public void onPeerRejected(ChannelType channelType, String account, int callMode);

}
