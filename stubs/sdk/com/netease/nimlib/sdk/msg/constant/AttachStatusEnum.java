// Stand-in for the NetEase IM SDK: the state of a message's file: def (not fetched yet),
// transferring (uploading or downloading), transferred, fail.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail
}
