// Stand-in for the NetEase IM SDK: registers (register true) or removes (false) an observer of the
// signalling events other accounts cause (delivered through local/ServerPush).
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;

public interface SignallingServiceObserver {
    void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register);
}
