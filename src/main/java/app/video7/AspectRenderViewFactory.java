package app.video7;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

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
        // AspectRenderView, so each gets the fixed size.
        TextureRenderView renderView = new TextureRenderView(context);
        return new AspectRenderView(renderView);
    }
}
