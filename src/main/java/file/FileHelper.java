package file;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File names and video thumbnails. */
public class FileHelper {

    /**
     * The extension of a file path: what follows its last '.', from {@code offset} characters after
     * the dot's position (1 leaves the dot out: "a/b.jpg" gives "jpg"). A path without an
     * extension gives {@code defaultValue}.
     */
    public static String getFileExtension(String path, String defaultValue, int offset) {
        if (TextUtils.isEmpty(path)) {
            return defaultValue;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return defaultValue;
        }
        int start = Math.min(path.length(), dot + offset);
        return path.substring(start);
    }

    public static String getFileValue(String path, String defaultValue, int offset) {
        return getFileExtension(path, defaultValue, offset);
    }

    public static String getFileDigest(String path, String defaultValue, int offset) {
        return getFileExtension(path, defaultValue, offset);
    }

    public static String getFileHash(String path, String defaultValue, int offset) {
        return getFileExtension(path, defaultValue, offset);
    }

    /**
     * Makes sure the thumbnail of a video exists at {@code thumbPath}, drawing it from the video file
     * when it is missing. Returns whether the thumbnail is there.
     */
    public static boolean checkThumb(String videoPath, String thumbPath) {
        if (TextUtils.isEmpty(thumbPath)) {
            return false;
        }
        File thumb = new File(thumbPath);
        if (thumb.exists()) {
            return true;
        }
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return false;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        File parent = thumb.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
