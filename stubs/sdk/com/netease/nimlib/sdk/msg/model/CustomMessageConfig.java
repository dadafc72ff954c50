// Stand-in for the NetEase IM SDK: per-message switches, all on by default. The in-process server
// acts on enableUnreadCount (a received message with it off is not counted unread); the others are
// kept with the message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enableUnreadCount = true;
    public boolean enablePersist = true;
    public boolean enablePushNick = true;
}
