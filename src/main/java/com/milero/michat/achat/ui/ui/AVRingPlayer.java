/*
 * Plays call alert feedback from one shared instance bound to the application context. A ring
 * request uses the device's default ringtone through a MediaPlayer and a repeating vibration, each
 * chosen by the current ringer mode. A connecting request loads a raw tone into a SoundPool and
 * starts it looped once the load-complete callback fires. Any other request, and every new
 * SoundPool load, first stops both paths. While a SoundPool tone is in use, a receiver listens for
 * ringer-mode changes and replays the last requested type so the output matches the new mode.
 */
package com.milero.michat.achat.ui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;

import com.milero.olim.android.R;

public class AVRingPlayer {
    private static AVRingPlayer instance;

    /**
     * Lazily creates the shared player; synchronized so two first callers cannot build two
     * instances.
     */
    public static synchronized AVRingPlayer getInstance() {
        if (instance == null) {
            instance = new AVRingPlayer();
        }
        return instance;
    }

    public AVRingPlayer() {
        // Uses the application context so the long-lived instance and the receiver it registers
        // are not tied to any activity.
        mContext = app.common.AppContext.Holder.getInstance().getContext().getApplicationContext();
    }

    private boolean mIsRegisterMode = false;

    /**
     * Last ringer mode seen; -1 until the SoundPool is first set up, which makes the receiver
     * ignore broadcasts before then.
     */
    private int mRingMode = -1;

    public class RingModeChangeReceiver extends BroadcastReceiver {

        private RingModeChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (mRingMode == -1) {
                return;
            }
            // Ignores broadcasts that report the mode already recorded, so the tone is not
            // restarted needlessly.
            if (mRingMode == aManager.getRingerMode()) {
                return;
            }
            if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                mRingMode = aManager.getRingerMode();
                // Replays the last requested type under the new mode; for a connecting tone this
                // goes through initSoundPool, which stops the old stream and registers this
                // receiver again.
                playRing(mRingTypeEnum);
            }
        }
    }

    private void initSoundPool() {
        // Stopping first clears any playing stream, the system ringtone and the vibration, and
        // unregisters the receiver before it is registered again below.
        stopSound();
        // 初始化声音
        if (mPool == null) {
            // The pool, its listener and the AudioManager are created once and reused by later
            // calls.
            initBySystemBuid();
            mPool.setOnLoadCompleteListener(mOnLoadCompleteListener);
            aManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mRingMode = aManager.getRingerMode();
        }

        registerReceiverForRingModeChange(true);

    }

    private void initBySystemBuid() {

        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(10);

        // 初始化mPool
        mPool = builder.build();
    }

    private void registerReceiverForRingModeChange(boolean isRegister) {

        // Exceptions are swallowed, so a failed unregister leaves mIsRegisterMode true and nothing
        // else changes.
        try {
            if (ringModeChangeReceiver == null) {
                ringModeChangeReceiver = new RingModeChangeReceiver();
            }

            if (isRegister) {

                mIsRegisterMode = true;
                // 监听声音
                IntentFilter filter = new IntentFilter();
                filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
                mContext.registerReceiver(ringModeChangeReceiver, filter);
            } else {
                mContext.unregisterReceiver(ringModeChangeReceiver);
                mIsRegisterMode = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放提示音
     *
     * @param ringTypeEnum
     */
    public synchronized void playRing(RingerTypeEnum ringTypeEnum) {


        // Remembered so the ringer-mode receiver can replay the same type.
        mRingTypeEnum = ringTypeEnum;

        int ringRes = 0;
        if (ringTypeEnum == RingerTypeEnum.RING) {
            // RING uses the system ringtone and vibration instead of the SoundPool, so ringRes
            // stays 0 and nothing is loaded.
            userSystemRing(true);
            isLoop = true;
        } else if (ringTypeEnum == RingerTypeEnum.CONNECTING) {
            ringRes = R.raw.waitting;
            isLoop = true;
        } else {
            // Any other type, including null, just stops all sound.
            stopSound();
        }
        if (ringRes != 0) {
            playRing(ringRes);
        }
    }


    private int audioId;
    private int audioStreamid;
    private Context mContext;
    private SoundPool mPool;
    private AudioManager aManager;

    private MediaPlayer mSoundPlayer;
    private RingerTypeEnum mRingTypeEnum;
    private boolean isLoop;
    private final Object mRingLock = new Object();
    /**
     * Latest start or stop request; it is read inside the worker thread, so a stop issued before
     * an earlier start thread runs makes that start return without playing.
     */
    private volatile boolean mRingOn;
    private RingModeChangeReceiver ringModeChangeReceiver;
    private static Vibrator mVibrator;

    /**
     * 启动响铃
     *
     * @param start
     */
    public void startRing(final boolean start) {
        // Each call starts its own thread, and mRingLock makes these threads run one at a time, so
        // a later stop releases the player that a start created.
        mRingOn = start;
        new Thread() {    //开启线程
            @Override
            public void run() {
                synchronized (mRingLock) {
                try {
                    if (start) {
                        if (!mRingOn) {
                            return;
                        }

                        // Returns without sound if the device has no default ringtone or the
                        // player cannot be created.
                        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE);
                        if (defaultUri == null) {
                            return;
                        }
                        mSoundPlayer = MediaPlayer.create(mContext, defaultUri);
                        if (mSoundPlayer == null) {
                            return;
                        }
                        mSoundPlayer.setLooping(true);

                        try {
                            mSoundPlayer.prepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mSoundPlayer.start();
                    } else {
                        if (mSoundPlayer == null) {
                            return;
                        }
                        mSoundPlayer.stop();
                        mSoundPlayer.release();
                        mSoundPlayer = null;
                    }
                } catch (Exception e) {

                }
                }
            }
        }.start();
    }

    /**
     * 启动震动
     *
     * @param start
     */
    public void startVibrate(boolean start) {
        if (start) {
            mVibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
            if (mVibrator.hasVibrator()) {
                // 停止 开启 交替，从头循环
                long[] pattern = new long[60];
                // The pattern begins with a wait, so even slots are 1000 ms pauses and odd slots
                // are 1400 ms vibrations; the 30 pairs take 72 s, and repeat index 0 restarts from
                // the first slot until cancel.
                for (int i = 0; i < 60; i++) {
                    pattern[i] = i % 2 == 0 ? 1000 : 1400;
                }
                mVibrator.vibrate(pattern, 0);
            }
        } else {
            if (mVibrator != null) {
                // Only a vibrator obtained by a start is cancelled; a stop with none active does
                // nothing.
                mVibrator.cancel();
                mVibrator = null;
            }
        }
    }

    /**
     * 停止播放音频
     */
    public void stopSound() {

        userSystemRing(false);
        if (null != mPool) {
            // Ids of 0 mean nothing is playing or loaded; resetting audioId to 0 also tells the
            // load listener not to start a sample that was unloaded.
            if (audioStreamid != 0) {
                mPool.stop(audioStreamid);
                audioStreamid = 0;
            }
            if (audioId != 0) {
                mPool.unload(audioId);
                audioId = 0;
            }
        }
        // Unregisters only when registered.
        if (mIsRegisterMode == true) {
            registerReceiverForRingModeChange(false);
        }
    }

    /**
     * 播放音频
     *
     * @param ringRes
     */
    private void playRing(int ringRes) {
        initSoundPool();

        // The sample is loaded only in normal ringer mode; playback then starts in the
        // load-complete listener, not here.
        if (aManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            audioId = mPool.load(mContext, ringRes, 1);
        }

    }

    public SoundPool.OnLoadCompleteListener mOnLoadCompleteListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Skips playback when stopSound reset audioId before the load finished.
            if (audioId == 0)
                return;
            // 播放音频，第二个参数为左声道音量;第三个参数为右声道音量;第四个参数为优先级;第五个参数为循环次数，0不循环，-1循环;第六个参数为速率，速率最低0.5最高为2，1代表正常速度
            if (status == 0) {
                // The mode is checked again because it may have changed while the sample loaded.
                if (aManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    // 获取当前铃声音量
                    int volume = aManager.getStreamVolume(AudioManager.STREAM_RING);
                    // The returned stream id is kept so stopSound can stop it.
                    audioStreamid = soundPool.play(audioId, volume, volume, 1, isLoop ? -1 : 0, 1);
                }
            }
        }
    };

    /**
     * 使用系统铃声和震动
     *
     * @param on
     */
    public void userSystemRing(boolean on) {
        if (mContext == null) {
            return;
        }
        if (!on) {
            // Turning off stops both the ringtone and the vibration, whatever the mode.
            startRing(false);
            startVibrate(false);
            return;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        final int ringerMode = am.getRingerMode();
        // 响铃
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrate(on);
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                startRing(on);
                startVibrate(on);
                break;
        }
    }

}
