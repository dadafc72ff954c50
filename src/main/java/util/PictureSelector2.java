/*
 * Picks one picture, from the gallery or the camera, through a shared instance. Each entry point
 * configures a PictureSelectionModel for images with compression on. pick then runs it and turns
 * the outcome into a single File for the callback. fileOf tries the candidate paths in a fixed
 * order and takes the first one that exists on disk. An empty result, or one where no path exists,
 * is reported as onFailed.
 */
package util;

import android.app.Activity;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.List;

import utils.GlideEngine;

/**
 * Picking one picture for an upload, from the gallery or the camera (compressed); the callback
 * hears the picture's file.
 */
public class PictureSelector2 {

    /** The outcome of a pick. */
    public interface PictureSelectorCallback {
        void onSuccess(File file);

        void onFailed();

        void onCancel();
    }

    /**
     * Holds no state, so one instance serves all callers.
     */
    private static final PictureSelector2 INSTANCE = new PictureSelector2();

    public static PictureSelector2 getInstance() {
        return INSTANCE;
    }

    public void openGallery(Activity activity, PictureSelectorCallback callback) {
        // Both entry points share pick, so they report results the same way.
        pick(gallery(activity), callback);
    }

    public void openCamera(Activity activity, PictureSelectorCallback callback) {
        pick(camera(activity), callback);
    }

    private static PictureSelectionModel gallery(Activity activity) {
        // Single mode with direct return ends the pick on the first tap; isCamera(false) leaves
        // out the camera entry in the grid.
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.InstanceHolder.getInstance())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(false)
                .isAndroidQTransform(true)
                .isCompress(true);
    }

    private static PictureSelectionModel camera(Activity activity) {
        // No selection mode is set here, because the camera produces one photo.
        return PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.InstanceHolder.getInstance())
                .isAndroidQTransform(true)
                .isCompress(true);
    }

    private static void pick(PictureSelectionModel model, final PictureSelectorCallback callback) {
        model.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Only the first item is used, even if the result holds more.
                File file = result == null || result.isEmpty() ? null : fileOf(result.get(0));
                if (file == null) {
                    // Also reached when items came back but none of their paths exists.
                    callback.onFailed();
                    return;
                }
                callback.onSuccess(file);
            }

            @Override
            public void onCancel() {
                // A cancelled pick is reported separately from a failure.
                callback.onCancel();
            }
        });
    }

    /** The picture's file: the compressed copy, else the readable copy, else the original. */
    private static File fileOf(LocalMedia media) {
        // The compressed path counts only when the media says it was compressed; later entries are
        // fallbacks.
        String[] paths = {
                media.isCompressed() ? media.getCompressPath() : null,
                media.getAndroidQToPath(),
                media.getRealPath(),
                media.getPath(),
        };
        for (String path : paths) {
            // An existing file wins, e.g. a compressed path that was deleted is skipped in favour
            // of the next path.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return new File(path);
            }
        }
        // Null only when every candidate path is empty or missing on disk.
        return null;
    }
}
