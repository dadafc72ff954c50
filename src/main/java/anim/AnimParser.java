/*
 * Fetches the bytes at a URL on a background executor, decodes them and posts the result or the
 * failure to the main looper. Data starting with GIF goes through Glide's gif decoder, whose
 * bitmap provider allocates fresh buffers. When that path yields nothing, or the data is no GIF,
 * BitmapFactory decodes a single frame played at 1 fps. IOExceptions and runtime exceptions while
 * fetching, reading or decoding all end in onError.
 */
package anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads an animation from a URL and decodes it into frames: a GIF frame by frame at its own
 * delays, any other image as one frame. The result is delivered on the main thread.
 */
public class AnimParser {

    /**
     * One shared daemon thread: loads without a given executor run one after another, and the
     * thread does not keep the process alive.
     */
    private static final Executor LOADER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "AnimParser");
        thread.setDaemon(true);
        return thread;
    });

    public interface ParseCompletion {
        void onComplete(AnimEntity entity);

        void onError();
    }

    /**
     * Completion callbacks are posted here, so they run on the main thread whichever executor did
     * the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The context is the caller's screen; nothing of it is kept. */
    public AnimParser(Context context) {
    }

    /** Loads and decodes on the given executor, or on the parser's own thread when it is null. */
    public void parseFromUrl(URL url, ParseCompletion completion, Executor executor) {
        (executor != null ? executor : LOADER).execute(() -> {
            AnimEntity entity;
            try (InputStream in = url.openStream()) {
                entity = decode(readAll(in));
            } catch (IOException | RuntimeException e) {
                entity = null;
            }
            // entity is reassigned in the catch, so the lambda needs this effectively final copy.
            AnimEntity result = entity;
            mainHandler.post(() -> {
                if (result != null) {
                    completion.onComplete(result);
                } else {
                    completion.onError();
                }
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads the whole stream into memory in 8 KB chunks until end of stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Null when the bytes are no image. */
    private static AnimEntity decode(byte[] bytes) {
        // Checks only the first three signature bytes. If GIF decoding yields nothing, the same
        // bytes still get a single-frame attempt through BitmapFactory.
        if (bytes.length > 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            AnimEntity gif = decodeGif(bytes);
            if (gif != null) {
                return gif;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        List<Bitmap> frames = new ArrayList<>();
        frames.add(bitmap);
        return new AnimEntity(frames, 1);
    }

    private static AnimEntity decodeGif(byte[] bytes) {
        GifHeader header = new GifHeaderParser().setData(bytes).parseHeader();
        // A header that failed to parse or reports no frames sends decoding on to the
        // BitmapFactory fallback.
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            return null;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider(), header, ByteBuffer.wrap(bytes));
        List<Bitmap> frames = new ArrayList<>();
        long totalDelay = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // advance moves to frame i before getNextFrame renders it; a null frame stops the loop
            // and keeps the frames got so far.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            // the decoder reuses its bitmaps: keep a copy of each frame
            frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
            totalDelay += decoder.getDelay(i);
        }
        // Releases the decoder's state once every kept frame has been copied.
        decoder.clear();
        if (frames.isEmpty()) {
            return null;
        }
        // fps is frames per total delay, rounded and at least 1: 3 frames over 400 ms gives 7.5,
        // which rounds to 8. Zero total delay falls back to 10 fps.
        int fps = totalDelay > 0 ? (int) Math.max(1, Math.round(frames.size() * 1000.0 / totalDelay)) : 10;
        return new AnimEntity(frames, fps);
    }

    /**
     * Allocates a new bitmap or array on each request, and release does nothing, leaving returned
     * buffers to the garbage collector.
     */
    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
