package app.video4;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * Every render view this factory creates is a TextureRenderView inside a SizedRenderView, so
 * players using it get the fixed size.
 */
public class FixedRenderViewFactory extends RenderViewFactory {
    public static FixedRenderViewFactory create() {
        return new FixedRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        TextureRenderView renderView = new TextureRenderView(context);
        return new SizedRenderView(renderView);
    }
}
