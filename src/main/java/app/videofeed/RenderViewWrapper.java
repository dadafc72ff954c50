/*
 * Wraps another IRenderView and forwards every call to it, except that scale requests are ignored
 * and a valid video size also forces center-crop and a fixed 227 by 127 dp layout. The view's box
 * stays that size whatever the video's own dimensions are, and the crop fills it.
 */
package app.videofeed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import app.common.DensityUtil;
import log.Logger;

public class RenderViewWrapper implements IRenderView{

    public IRenderView target;
    public float aspectRatio = 1.3510638f;
    
    public RenderViewWrapper(@NonNull IRenderView renderView) {
        this.target = renderView;
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer abstractPlayer) {
        target.attachToPlayer(abstractPlayer);
    }

    /**
     * Outside scale requests are dropped so they cannot replace the center-crop set in
     * setVideoSize.
     */
    @Override
    public void setScaleType(int scaleType) {
        // 忽略外部设置，缩放类型在setVideoSize中固定
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored entirely, so the target and its layout are left
        // untouched until real dimensions arrive.
        if (videoWidth > 0 && videoHeight > 0) {
            target.setVideoSize(videoWidth, videoHeight);
            // Center-crop is set after the size so the video fills the fixed box and the overflow
            // is cut off.
            target.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            View view = target.getView();
            Logger.log("setVideoSize0", view.getMeasuredWidth() + "-" + view.getMeasuredHeight() + "-" + view.getWidth() + "-" + view.getHeight());
            // The view must already have layout parameters, since they are changed in place and
            // applied again.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(App.getInstance(), 227.0f);
            layoutParams.height = DensityUtil.dp2px(App.instance, 127.0f);
            view.setLayoutParams(layoutParams);

            Logger.log("setVideoSize1", videoWidth + "-" + videoHeight);
            // Logging only; these values are not applied to the view.
            Logger.log("setVideoSize2", DensityUtil.dp2px(App.instance, 94.0f) + "-" + DensityUtil.dp2px(App.instance, 127.0f));
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        target.setVideoRotation(degree);
    }

    @Override
    public Bitmap doScreenShot() {
        return target.doScreenShot();
    }

    @Override
    public View getView() {
        return target.getView();
    }

    @Override
    public void release() {
        target.release();
    }
}
