/*
 * Connects ScaledRenderView to the player's render-view factory hook. Each call creates a fresh
 * TextureRenderView wrapped in a new ScaledRenderView, so every render view the player gets has
 * the fixed sizing.
 */
package app.video8;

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
        return new ScaledRenderView(renderView);
    }

}
