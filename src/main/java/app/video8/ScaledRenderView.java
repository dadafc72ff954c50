/*
 * Wraps another IRenderView and forwards attaching, rotation, view lookup, screenshots and release
 * to it, but takes over sizing. Once a positive video size arrives, it sets scale type 5 on the
 * wrapped view and forces that view's layout to a fixed 227 x 127 dp box. ScaledRenderViewFactory
 * builds these around a TextureRenderView.
 */
package app.video8;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import app.common.DensityUtil;

import annotation.NonNull;

import log.Logger;

public class ScaledRenderView implements IRenderView {
    public IRenderView renderView;

    public ScaledRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    public float aspectRatio = 1.3510638F;

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative width or height is ignored entirely, leaving both the wrapped view
        // and its layout untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
            // The scale type is set directly on the wrapped view because this wrapper's own
            // setScaleType drops every value passed to it.
            renderView.setScaleType(5);
            View view = getView();
            Logger.d("setVideoSize0", view.getMeasuredWidth() + "-" + view.getMeasuredHeight() + "-" + view.getWidth() + "-" + view.getHeight());
            // The layout params are overwritten with a fixed 227 x 127 dp size converted to
            // pixels, whatever the video's own dimensions. The view must already have layout
            // params at this point; otherwise lp is null.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = (int) DensityUtil.dp2px(App.getInstance(), 227);
            lp.height = (int) DensityUtil.dp2px(App.instance, 127);
            view.setLayoutParams(lp);
            Logger.d("setVideoSize1", videoWidth + "-" + videoHeight);
            Logger.d("setVideoSize2", DensityUtil.dp2px(App.instance, 94) + "-" + DensityUtil.dp2px(App.instance, 127));

        }
    }

    /**
     * Does nothing, so a scale type chosen by the player never reaches the wrapped view, and the
     * one set in setVideoSize stays in effect.
     */
    @Override
    public void setScaleType(int scaleType) {
    }

    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    @Override
    public View getView() {
        return renderView.getView();
    }

    @Override
    public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    @Override
    public void release() {
        renderView.release();
    }
}
