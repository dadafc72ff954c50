// Stand-in for the NetEase IM SDK: what an AudioRecorder tells, on the main thread: ready, then
// start, then one of success, fail, cancel; reached-max-time when the limit passes while recording.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {
    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /** audioLength in milliseconds. */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** maxTime in seconds; the recording goes on until handleEndRecord or completeRecord. */
    void onRecordReachedMaxTime(int maxTime);
}
