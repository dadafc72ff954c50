/*
 * Wraps another IRenderView and passes rotation, screenshots, player attachment, view access and
 * release straight to it. Only setVideoSize adds behavior: once the player reports a positive
 * video size, it passes the size on, forces scale type 5 on the inner view and resizes that view's
 * layout to a fixed box. Scale type requests from outside are dropped, so the value set in
 * setVideoSize stays in effect.
 */
package app.video7;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import app.common.DensityUtil;

import app.log.Logger;

/**
 * 约束渲染视图
 */
public class AspectRenderView implements IRenderView {

    public float aspectRatio = 1.3510638F;
    public IRenderView renderView;

    public AspectRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative dimension leaves the inner view and its layout untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
            renderView.setScaleType(5);

            // The inner view must already have layout params, as it does once added to a parent;
            // otherwise getLayoutParams returns null and setting its width throws.
            View view = getView();

            Logger.log("setVideoSize0", view.getMeasuredWidth() + "-" + view.getMeasuredHeight() + "-" + view.getWidth() + "-" + view.getHeight());
            // Fixed size in dp, independent of the video's own dimensions
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = DensityUtil.dpToPx(App.getInstance(), 227f);
            params.height = DensityUtil.dpToPx(App.instance, 127f);
            view.setLayoutParams(params);

            Logger.log("setVideoSize1", videoWidth + "-" + videoHeight);
            Logger.log("setVideoSize2",
                    DensityUtil.dpToPx(App.instance, 94f) + "-" + DensityUtil.dpToPx(App.instance, 127f));
        }
    }

    @Override
    public void setScaleType(int scaleType) {
    }

    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    @Override
    public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    @Override
    public View getView() {
        return renderView.getView();
    }

    @Override
    public void release() {
        renderView.release();
    }
}
