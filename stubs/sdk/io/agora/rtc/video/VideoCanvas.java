package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for the Agora RTC SDK's video canvas: the view a local or remote stream is drawn into,
 * with its render mode and the user id of the stream.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
