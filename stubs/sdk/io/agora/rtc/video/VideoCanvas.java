package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for the Agora RTC SDK's video canvas: the view a local or remote stream is drawn into.
 * (No stream is drawn, so the render mode and the user id of the stream are not kept.)
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
    }
}
