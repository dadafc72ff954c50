package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for android-gif-drawable's GifDrawable (the library decodes in native code, which has
 * no JVM build). The GIF's frame delays and NETSCAPE loop count are read from its blocks; frames
 * are drawn with android.graphics.Movie where the platform decodes it, else the first frame is
 * drawn as a still. Playback runs on the main thread: frames advance by their delays (divided by
 * the speed), each finished loop is reported to the AnimationListeners with its number, and after
 * the last of loopCount loops (0 = endless) the animation stops on the last frame. A PNG or JPEG
 * is taken as a one-frame animation of 100 ms, so placeholder art still plays and completes;
 * anything else is rejected with an IOException.
 */
public class GifDrawable extends Drawable implements Animatable {
    private static final int DEFAULT_FRAME_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final int[] frameDurations;
    private final int width;
    private final int height;
    private Movie movie;
    private Bitmap still;

    private int loopCount;
    private float speed = 1f;
    private boolean running;
    private int frameIndex;
    private int loopsDone;

    private final Runnable advance = this::nextFrame;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(read(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        int[] size = new int[2];
        List<Integer> delays = new ArrayList<>();
        int fileLoops = parseGif(bytes, size, delays);
        if (fileLoops >= 0) {
            try {
                movie = Movie.decodeByteArray(bytes, 0, bytes.length);
            } catch (Throwable noDecoder) {
                movie = null;
            }
            width = size[0];
            height = size[1];
            loopCount = fileLoops;
        } else {
            delays.clear();
            delays.add(DEFAULT_FRAME_MS);
            loopCount = 1;
            width = -1;
            height = -1;
        }
        if (movie == null) {
            still = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (still == null && fileLoops < 0) {
                throw new IOException("Not a GIF or bitmap");
            }
        }
        frameDurations = new int[delays.size()];
        for (int i = 0; i < frameDurations.length; i++) {
            frameDurations[i] = delays.get(i);
        }
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        if (loopCount != 0 && loopsDone >= loopCount) {
            loopsDone = 0;
            frameIndex = 0;
            invalidateSelf();
        }
        running = true;
        schedule();
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(advance);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** 0 plays endlessly; the default is the GIF's own count (1 when it has none). */
    public void setLoopCount(int loopCount) {
        if (loopCount < 0 || loopCount > Character.MAX_VALUE) {
            throw new IllegalArgumentException("Loop count of range <0, 65535>");
        }
        this.loopCount = loopCount;
    }

    /** factor above 0: 2 plays twice as fast. */
    public void setSpeed(float factor) {
        if (factor <= 0f || Float.isNaN(factor)) {
            throw new IllegalArgumentException("Speed factor is not positive");
        }
        speed = factor;
        if (running) {
            schedule();
        }
    }

    /** Moves to the frame shown at this many milliseconds into the loop. */
    public void seekTo(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("Position is not positive");
        }
        int elapsed = 0;
        int index = 0;
        while (index < frameDurations.length - 1 && elapsed + frameDurations[index] <= position) {
            elapsed += frameDurations[index];
            index++;
        }
        frameIndex = index;
        invalidateSelf();
        if (running) {
            schedule();
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return listeners.remove(listener);
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, Math.max(1, (long) (frameDurations[frameIndex] / speed)));
    }

    private void nextFrame() {
        if (!running) {
            return;
        }
        if (frameIndex + 1 < frameDurations.length) {
            frameIndex++;
            invalidateSelf();
            schedule();
            return;
        }
        int finished = loopsDone++;
        boolean last = loopCount != 0 && loopsDone >= loopCount;
        if (last) {
            running = false;
        } else {
            frameIndex = 0;
            invalidateSelf();
            schedule();
        }
        for (AnimationListener listener : listeners) {
            listener.onAnimationCompleted(finished);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            int time = 0;
            for (int i = 0; i < frameIndex; i++) {
                time += frameDurations[i];
            }
            movie.setTime(time);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
        } else if (still != null) {
            canvas.drawBitmap(still, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width > 0 ? width : still != null ? still.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return height > 0 ? height : still != null ? still.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Walks the GIF's blocks: fills size (width, height) and the delay of each frame in ms, and
     * returns the NETSCAPE loop count (1 when absent), or -1 when the bytes are not a GIF.
     */
    private static int parseGif(byte[] b, int[] size, List<Integer> delays) throws IOException {
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            return -1;
        }
        size[0] = u16(b, 6);
        size[1] = u16(b, 8);
        int p = 13;
        if ((b[10] & 0x80) != 0) {
            p += 3 * (1 << ((b[10] & 7) + 1));
        }
        int loops = 1;
        int delay = 0;
        try {
            while (p < b.length) {
                int block = b[p++] & 0xff;
                if (block == 0x3B) {
                    break;
                } else if (block == 0x21) {
                    int label = b[p++] & 0xff;
                    if (label == 0xF9 && (b[p] & 0xff) >= 4) {
                        delay = u16(b, p + 2);
                    } else if (label == 0xFF && (b[p] & 0xff) == 11
                            && new String(b, p + 1, 8, "US-ASCII").equals("NETSCAPE")
                            && (b[p + 12] & 0xff) >= 3 && b[p + 13] == 1) {
                        loops = u16(b, p + 14);
                    }
                    p = skipSubBlocks(b, p);
                } else if (block == 0x2C) {
                    int packed = b[p + 8] & 0xff;
                    p += 9;
                    if ((packed & 0x80) != 0) {
                        p += 3 * (1 << ((packed & 7) + 1));
                    }
                    p = skipSubBlocks(b, p + 1);
                    delays.add(delay <= 1 ? DEFAULT_FRAME_MS : delay * 10);
                    delay = 0;
                } else {
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException truncated) {
            // a cut-off file keeps the frames read so far, as decoders do
        }
        if (delays.isEmpty()) {
            throw new IOException("GIF without frames");
        }
        return loops;
    }

    private static int skipSubBlocks(byte[] b, int p) {
        int n;
        while ((n = b[p++] & 0xff) != 0) {
            p += n;
        }
        return p;
    }

    private static int u16(byte[] b, int p) {
        return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8;
    }
}
