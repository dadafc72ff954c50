/*
 * Callbacks for a channel error, with its channel name and code, and for full channel information.
 */
package app.signalling.callback;

import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

public interface ChannelEventListener {

    public void onChannelError(String channel, int code);

    public void onChannelInfo(ChannelFullInfo info);

}
