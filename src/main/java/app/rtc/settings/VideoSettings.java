/*
 * Holds the encoder parameters for a video call: 640x480, 15 fps, fixed portrait orientation and a
 * preference to keep the frame rate, all set as field defaults. The constructor reads only the
 * name from the current account's settings. bitrate stays 0 until loadBitrate is called. Getters
 * return the fields as they stand, with no further lookup.
 */
package app.rtc.settings;

import io.agora.rtc.video.VideoEncoderConfiguration;

import app.chat.AccountManager;
import model.UserSettings;

public class VideoSettings {

    public String name;
    public VideoEncoderConfiguration.VideoDimensions dimensions = VideoEncoderConfiguration.VD_640x480;
    public VideoEncoderConfiguration.FRAME_RATE frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
    public VideoEncoderConfiguration.ORIENTATION_MODE orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
    /**
     * Only loadBitrate sets this. The constructor does not call it, so a fresh instance reports 0.
     */
    public int bitrate;
    public VideoEncoderConfiguration.DEGRADATION_PREFERENCE degradationPreference = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE;

    public VideoSettings() {
        loadName();
    }

    public VideoEncoderConfiguration.VideoDimensions getDimensions() {
        return dimensions;
    }

    public VideoEncoderConfiguration.FRAME_RATE getFrameRate() {
        return frameRate;
    }

    public String getName() {
        return name;
    }

    public VideoEncoderConfiguration.ORIENTATION_MODE getOrientationMode() {
        return orientationMode;
    }

    public int getBitrate() {
        return bitrate;
    }

    public VideoEncoderConfiguration.DEGRADATION_PREFERENCE getDegradationPreference() {
        return degradationPreference;
    }

    public final void loadBitrate() {
        UserSettings settings = AccountManager.getInstance().getAccount().getSettings();
        if (settings != null) {
            // Missing settings leave the previous bitrate in place rather than resetting it.
            bitrate = settings.bitrate;
        }
    }

    public final void loadName() {
        // a first sign-in sets up calls before the server's settings for the user have come
        UserSettings settings = AccountManager.getInstance().getAccount().getSettings();
        // The name is null when the account has no settings yet.
        this.name = settings == null ? null : settings.name;
    }
}
