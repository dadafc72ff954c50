/*
 * Gives the player its render views: each createRenderView builds a TextureRenderView and wraps it
 * in RenderViewWrapper. Every player using this factory therefore gets the fixed-size, center-crop
 * display.
 */
package app.videofeed;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * <pre>
 *     desc  : 视频渲染类
 * </pre>
 */
public class VideoRenderViewFactory extends RenderViewFactory {

    public static VideoRenderViewFactory create() {
        return new VideoRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        TextureRenderView textureRenderView = new TextureRenderView(context);
        return new RenderViewWrapper(textureRenderView);
    }
}
