/*
 * Gives the player a texture-backed render view wrapped in ScaledRenderView, so every view this
 * factory creates gets the fixed sizing and ignores outside scale type changes.
 */
package app.video5;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

public class ScaledRenderViewFactory extends RenderViewFactory {

    public static ScaledRenderViewFactory create() {
        return new ScaledRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        IRenderView renderView = new TextureRenderView(context);
        renderView = new ScaledRenderView(renderView);
        return renderView;
    }
}
