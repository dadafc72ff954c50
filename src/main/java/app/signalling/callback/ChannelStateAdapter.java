package app.signalling.callback;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * Empty versions of every call outcome callback, so a subclass overrides only the outcomes it cares
 * about. Events it doesn't override are dropped.
 */
public class ChannelStateAdapter implements ChannelStateListener {

    @Override
    public void onCallCancelled(ChannelType channelType, String account, int callMode) {

    }

    @Override
    public void onCallFinished(ChannelType channelType, String account, int duration, int callMode) {

    }

    @Override
    public void onPeerBusy(ChannelType channelType, String account, int callMode) {

    }

    @Override
    public void onCallTimeout(ChannelType channelType, String account, int callMode) {

    }

    @Override
    public void onPeerRejected(ChannelType channelType, String account, int callMode) {

    }

}
