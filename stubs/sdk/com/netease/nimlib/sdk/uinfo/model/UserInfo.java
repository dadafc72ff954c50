// Stand-in for the NetEase IM SDK: what the IM server knows of a user.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getName();
}
