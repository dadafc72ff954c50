package io.agora.rtc.video;

/**
 * Stand-in for the Agora RTC SDK's video encoder settings: size, frame rate, bitrate, orientation
 * and what to give up first when the network is poor. No video is encoded, so only the last, which
 * the app sets as a field, is kept.
 */
public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public VideoDimensions(int width, int height) {
        }
    }

    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public enum DEGRADATION_PREFERENCE {
        MAINTAIN_QUALITY, MAINTAIN_FRAMERATE
    }

    public DEGRADATION_PREFERENCE degradationPrefer = DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
            ORIENTATION_MODE orientationMode) {
    }
}
