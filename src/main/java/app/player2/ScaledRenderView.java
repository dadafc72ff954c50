/*
 * Wraps another IRenderView and forwards rotation, screenshots, release and player attachment to
 * it unchanged. setVideoSize forwards valid sizes but then forces its own scale type and resizes
 * the container to a fixed 227 by 127 dp. External setScaleType calls are ignored, so that fixed
 * scaling cannot be overridden by the player.
 */
package app.player2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import annotation.NonNull;

import log.Logger;

import app.common.DensityUtil;

public class ScaledRenderView implements IRenderView {
    public IRenderView renderView;
    public float defaultAspectRatio = 1.3510638f;

    public ScaledRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }


    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        // 缩放方式在setVideoSize中固定设置，这里忽略外部设置
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative width or height is ignored completely, leaving the inner view and the
        // layout params untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
            // Scale type is forced here on every valid size change, which is why setScaleType
            // above can safely do nothing.
            renderView.setScaleType(5);
            View view = getView();
            Logger.log("setVideoSize0", view.getMeasuredWidth() + "-" + view.getMeasuredHeight() + "-" + view.getWidth() + "-" + view.getHeight());
            // Requires the view to already have layout params, for example by being added to a
            // parent, because the result is used without a null check.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            //调整容器大小
            params.width = DensityUtil.dp2px(App.getInstance(), 227.0f);
            params.height = DensityUtil.dp2px(App.instance, 127.0f);
            view.setLayoutParams(params);
            Logger.log("setVideoSize1", videoWidth + "-" + videoHeight);
            Logger.log("setVideoSize2", DensityUtil.dp2px(App.instance, 94.0f) + "-" + DensityUtil.dp2px(App.instance, 127.0f));
        }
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

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

}
