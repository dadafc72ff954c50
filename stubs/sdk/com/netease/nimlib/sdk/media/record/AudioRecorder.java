// Stand-in for the NetEase IM SDK: records the microphone with android.media.MediaRecorder to a
// new file under the app's cache folder (nim/audio), telling IAudioRecordCallback on the main
// thread. The file is created before recording starts, so it exists even where MediaRecorder
// writes nothing (Robolectric); a recording whose stop fails (too short, no data) is a fail.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /** maxDuration in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    /** Starts a recording unless one is going on. */
    public void startRecord() {
        if (recorder != null) {
            return;
        }
        handler.post(callback::onRecordReady);
        File dir = new File(context.getCacheDir(), "nim/audio");
        file = new File(dir, System.currentTimeMillis() + ".aac");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            file.createNewFile();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            file.delete();
            handler.post(callback::onRecordFail);
            return;
        }
        recorder = mediaRecorder;
        startTime = SystemClock.elapsedRealtime();
        final File started = file;
        handler.post(() -> callback.onRecordStart(started, recordType));
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
    }

    /** Ends the recording: cancel drops the file (onRecordCancel), else onRecordSuccess with its length. */
    public void completeRecord(boolean cancel) {
        long length = SystemClock.elapsedRealtime() - startTime;
        finish(!cancel, length, cancel);
    }

    /** Ends the recording at the time limit: success keeps it with duration (seconds) as its length. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        finish(isSuccess, duration * 1000L, false);
    }

    /** The loudest level since the last call (0 to 32767), 0 when not recording. */
    public int getCurrentRecordMaxAmplitude() {
        if (recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void finish(boolean keep, long length, boolean cancelled) {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(maxTimeReached);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        final File recorded = file;
        if (keep && stopped) {
            handler.post(() -> callback.onRecordSuccess(recorded, length, recordType));
        } else {
            recorded.delete();
            handler.post(cancelled ? callback::onRecordCancel : callback::onRecordFail);
        }
    }
}
