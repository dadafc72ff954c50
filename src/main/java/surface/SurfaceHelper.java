package surface;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import util.CameraHelper;

/** The user's own camera preview in the small box of the match screen. */
public class SurfaceHelper {

    private final CameraHelper camera;

    public SurfaceHelper(SurfaceHolder holder, SurfaceView surfaceView, int widthPx, int heightPx) {
        camera = new CameraHelper(holder != null ? holder : surfaceView.getHolder());
        camera.setPreferredSize(widthPx, heightPx);
    }

    /** Shows the front camera's preview. */
    public void start() {
        camera.startPreview();
    }

    public void init() {
        start();
    }

    /** Stops the preview and frees the camera. */
    public void reset() {
        camera.release();
    }

    public void release() {
        camera.release();
    }
}
