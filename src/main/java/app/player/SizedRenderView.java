/*
 * Wraps another IRenderView and forwards every call to it except sizing. Once a positive video
 * size arrives, it gives the inner view that size, sets its scale type to 5 and forces the shared
 * view's layout to a fixed box. Its own setScaleType ignores requests, so the player cannot
 * replace that scale type.
 */
package app.player;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import g.o0_2;

import log.Logger;

import app.common.DensityUtil;

public class SizedRenderView implements IRenderView {

    public IRenderView renderView ;
    public float defaultAspectRatio = 1.3510638F;
    public SizedRenderView(@o0_2 IRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void attachToPlayer(@o0_2 AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative width or height leaves both the inner view and the layout untouched.
        if (videoWidth <= 0 || videoHeight <= 0) return;
        renderView.setVideoSize(videoWidth, videoHeight);
        renderView.setScaleType(5);
        View v = getView();
        Logger.debug("setVideoSize0"
                ,v.getMeasuredWidth() + "-" + v.getMeasuredHeight() + "-"
                          + v.getWidth() + "-" + v.getHeight() );
        // The view is always sized to a fixed 227x127 dp box
        ViewGroup.LayoutParams pm = v.getLayoutParams();
        // dp values become pixels through the application context, so the box ignores the video's
        // own aspect ratio.
        pm.width  = DensityUtil.toPx(App.getInstance() ,227.0F);
        pm.height = DensityUtil.toPx(App.instance ,127.0F);
        v.setLayoutParams(pm);
        Logger.debug("setVideoSize1",videoWidth + "-" + videoHeight);
        Logger.debug("setVideoSize2",DensityUtil.toPx(App.instance,
                94.0F)+"-"+ DensityUtil.toPx(App.instance ,127.0F));
    }
    @Override
    public void setVideoRotation(int degree) {
        this.renderView.setVideoRotation(degree);
    }

    /**
     * Does nothing, so the scale type 5 set in setVideoSize stays in force.
     */
    @Override
    public void setScaleType(int scaleType) {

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
