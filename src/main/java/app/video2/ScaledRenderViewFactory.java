/*
 * Supplies render views to the player: each call builds a TextureRenderView for the given context
 * and wraps it in ScaledRenderView, so every player using this factory gets the fixed sizing.
 */
package app.video2;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

public class ScaledRenderViewFactory extends RenderViewFactory {

    /**
     * Returns a new factory on each call; no instance is shared.
     */
    public static ScaledRenderViewFactory create() {
        return new ScaledRenderViewFactory();
    }


    @Override
    public IRenderView createRenderView(Context context) {
        IRenderView renderView = new TextureRenderView(context);
        return new ScaledRenderView(renderView);
    }
}
