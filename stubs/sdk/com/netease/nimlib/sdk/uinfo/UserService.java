// Stand-in for the NetEase IM SDK: user names known to the in-process IM server, from
// local/ServerPush.registerUser or from the nick of received messages.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserService {
    /** Null when nothing is known of the account. */
    UserInfo getUserInfo(String account);
}
