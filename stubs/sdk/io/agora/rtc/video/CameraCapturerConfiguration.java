package io.agora.rtc.video;

/**
 * Stand-in for the Agora RTC SDK's camera capture settings: which camera, and how capture trades
 * preview quality against performance. No camera is captured, so none is kept.
 */
public class CameraCapturerConfiguration {

    public enum CAPTURER_OUTPUT_PREFERENCE {
        CAPTURER_OUTPUT_PREFERENCE_AUTO
    }

    public enum CAMERA_DIRECTION {
        CAMERA_FRONT
    }

    public CameraCapturerConfiguration(CAPTURER_OUTPUT_PREFERENCE preference, CAMERA_DIRECTION cameraDirection) {
    }
}
