package app.video7;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

import app.videofeed.RenderViewWrapper;

/**
 * 约束View工厂
 */
public class AspectRenderViewFactory extends RenderViewFactory {

    /**
     * Returns a new factory on every call.
     */
    public static AspectRenderViewFactory create() {
        return new AspectRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        // Every render view the player asks for is a TextureRenderView wrapped in
        // RenderViewWrapper, so each gets the fixed size.
        TextureRenderView renderView = new TextureRenderView(context);
        return new RenderViewWrapper(renderView);
    }
}
