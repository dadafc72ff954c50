// Stand-in for the NetEase IM SDK: the options NIMClient.init takes (null: the defaults); none are read.
package com.netease.nimlib.sdk;

public class SDKOptions {
}
