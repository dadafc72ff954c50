/*
 * Wraps another IRenderView and forwards every call to it except two. When given a valid video
 * size, it forces scale type 5 on the wrapped view and sets that view's layout to 227 by 127 dp.
 * Its own setScaleType does nothing, so scaling set from outside cannot replace the fixed one.
 */
package app.video2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.render.IRenderView;
import com.milero.olim.android.base.App;

import app.common.DensityUtil;

import g.NonNull;

import s9.f_2;

public class ScaledRenderView implements IRenderView {

    public float aspectRatio = 1.3510638F;

    public IRenderView renderView;

    public ScaledRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public View getView() {
        return renderView.getView();
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A width or height of zero or below is ignored entirely, leaving the wrapped view's size,
        // scale type and layout untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);

            // Called on the wrapped view directly, since this class's own setScaleType discards
            // every value.
            renderView.setScaleType(5);

            f_2.b("setVideoSize0", renderView.getView().getMeasuredWidth() + "-" + renderView.getView().getMeasuredHeight() + "-" + renderView.getView().getWidth() + "-" + renderView.getView().getHeight());

            View playerRenderView = renderView.getView();
            ViewGroup.LayoutParams currentLp = playerRenderView.getLayoutParams();
            currentLp.width = DensityUtil.dp2px(App.getInstance(), 227.0f);
            currentLp.height = DensityUtil.dp2px(App.instance, 127.0f);
            // Re-applying the modified params asks the view to be laid out again at the new width
            // and height.
            playerRenderView.setLayoutParams(currentLp);
            f_2.b("setVideoSize1", videoWidth + "-" + videoHeight);
            f_2.b("setVideoSize2", DensityUtil.dp2px(App.instance, 94.0f) + "-" + DensityUtil.dp2px(App.instance, 127.0f));
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }

    // 缩放方式固定，忽略外部设置
    @Override
    public void setScaleType(int scaleType) {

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
