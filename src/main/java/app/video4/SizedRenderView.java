/*
 * Wraps another IRenderView and forwards attach, screenshot, view, rotation and release to it, but
 * owns the sizing. A valid video size is passed on with a fixed delegate scale type, and the view
 * is then forced to 227×127 dp whatever the video's dimensions. Scale types set by callers are
 * ignored, so that fixed one stays in force.
 */
package app.video4;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.common.DensityUtil;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import g.o0_2;

import log.Logger;

public class SizedRenderView implements IRenderView {
    public IRenderView delegate;

    public SizedRenderView(@o0_2 IRenderView renderView) {
        this.delegate = renderView;
    }

    @Override
    public void attachToPlayer(@o0_2 AbstractPlayer abstractPlayer) {
        delegate.attachToPlayer(abstractPlayer);
    }

    @Override
    public Bitmap doScreenShot() {
        return delegate.doScreenShot();
    }

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setScaleType(int scaleType) {
    }

    public float aspectRatio = 1.3510638f;

    @Override
    public void setVideoRotation(int rotation) {
        delegate.setVideoRotation(rotation);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {

        // A zero or negative dimension skips everything, leaving the delegate's size and the
        // layout as they were.
        if (videoWidth > 0 && videoHeight > 0) {
            delegate.setVideoSize(videoWidth, videoHeight);

            delegate.setScaleType(5);

            View view = getView();
            Logger.debug("setVideoSize0", view.getMeasuredWidth() + "-"  + view.getMeasuredHeight() + "-" + view.getWidth() + "-" + view.getHeight());

            // The view must already have layout params, that is, be added to a parent, before a
            // size arrives.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = DensityUtil.dp2px(App.getInstance(), 227);
            params.height = DensityUtil.dp2px(App.context, 127);
            view.setLayoutParams(params);

            Logger.debug("setVideoSize1", videoWidth + "-" + videoHeight);
            Logger.debug("setVideoSize2", DensityUtil.dp2px(App.context, 94) + "-" + DensityUtil.dp2px(App.context, 127));

        }
    }
}
