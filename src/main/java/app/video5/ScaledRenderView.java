/*
 * Wraps another IRenderView and passes most calls straight through, but takes over sizing. Scale
 * type requests from outside have no effect. Once a valid video size arrives, the inner view gets
 * a fixed scale type, and the view gets a fixed 227 by 127 dp layout size whatever the video's
 * dimensions.
 */
package app.video5;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import app.common.DensityUtil;

import annotation.NonNull;

import logging.Logger;

public class ScaledRenderView implements IRenderView {

    public IRenderView renderView;
    public float videoAspectRatio = 1.3510638F;

    public ScaledRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    @Override
    public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    @Override
    public View getView() {
        return renderView.getView();
    }

    @Override
    public void release() {
        renderView.release();
    }

    /**
     * Because this body is empty, outside scale type changes are discarded; setVideoSize sets the
     * scale type instead.
     */
    @Override
    public void setScaleType(int scaleType) {
        // empty
    }

    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A width or height of zero or less skips everything, leaving the inner view's size and
        // layout untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
            renderView.setScaleType(5);
            // This local View shadows the field from here on, so later uses of renderView mean the
            // Android view, not the wrapped IRenderView.
            View renderView = getView();
            Logger.log("setVideoSize0", renderView.getMeasuredWidth() + "-"
                    + renderView.getMeasuredHeight() + "-" + renderView.getWidth()
                    + "-" + renderView.getHeight());
            // Requires the view to already have layout params, as it does once it has been added
            // to a parent.
            ViewGroup.LayoutParams layoutParams = renderView.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(App.getInstance(), 227.0F);
            layoutParams.height = DensityUtil.dp2px(App.instance, 127.0F);
            renderView.setLayoutParams(layoutParams);
            Logger.log("setVideoSize1", videoWidth + "-" + videoHeight);
            Logger.log("setVideoSize2", DensityUtil.dp2px(App.instance, 94.0F) + "-"
                    + DensityUtil.dp2px(App.instance, 127.0F));
        }
    }
}
