/*
 * A no-op ChannelEventListener, so subclasses override only the channel events they need, and
 * unhandled events are dropped.
 */
package app.signalling.callback;

import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

public class ChannelEventAdapter implements ChannelEventListener {

    @Override
    public void onChannelError(String channel, int code) {

    }

    @Override
    public void onChannelInfo(ChannelFullInfo info) {

    }

}
