package app.video4;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

import app.videofeed.RenderViewWrapper;

/**
 * Every render view this factory creates is a TextureRenderView inside a RenderViewWrapper, so
 * players using it get the fixed size.
 */
public class FixedRenderViewFactory extends RenderViewFactory {
    public static FixedRenderViewFactory create() {
        return new FixedRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        TextureRenderView renderView = new TextureRenderView(context);
        return new RenderViewWrapper(renderView);
    }
}
