package anim;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A parsed animation: its frames in playing order and how many are shown per second.
 */
public class AnimEntity {
    public final List<Bitmap> frames;

    public final int fps;

    public AnimEntity(List<Bitmap> frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }
}
