// Stand-in for the NetEase IM SDK: the format AudioRecorder writes.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    /** AAC in an ADTS stream, file suffix .aac. */
    AAC
}
