package app.player2;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

import app.videofeed.RenderViewWrapper;

/**
 * 创建渲染视图的工厂类，默认使用{@link TextureRenderView}
 */

public class TextureRenderViewFactory extends RenderViewFactory {
    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }

    /**
     * Every TextureRenderView is wrapped in RenderViewWrapper, so each player built from this
     * factory gets the fixed container size.
     */
    @Override
    public IRenderView createRenderView(Context context) {
        TextureRenderView textureRenderView = new TextureRenderView(context);
        return new RenderViewWrapper(textureRenderView);
    }
}
