package util;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/** The camera preview of the user on a surface: front camera first, switchable to the back one. */
@SuppressWarnings("deprecation")
public class CameraHelper {

    private final SurfaceHolder holder;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int preferredWidth;
    private int preferredHeight;

    public CameraHelper(SurfaceHolder holder) {
        this.holder = holder;
    }

    /** The preview size to come closest to, in pixels. */
    public void setPreferredSize(int width, int height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
    }

    /** Opens the camera if needed and shows its preview on the surface. */
    public void startPreview() {
        if (camera == null) {
            camera = open(facing);
            if (camera == null) {
                return;
            }
        }
        try {
            camera.setDisplayOrientation(90);
            choosePreviewSize();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // no preview was running
            }
        }
    }

    /** Swaps front and back camera, keeping the preview on. */
    public void switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        release();
        startPreview();
    }

    public void release() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static Camera open(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    return Camera.open(i);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private void choosePreviewSize() {
        if (preferredWidth <= 0 || preferredHeight <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // The preview is turned by 90 degrees, so the camera's width is the view's height.
        float target = (float) preferredHeight / preferredWidth;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs((float) size.width / size.height - target) < Math.abs((float) best.width / best.height - target)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }
}
