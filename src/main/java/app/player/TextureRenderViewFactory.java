/*
 * Makes the player's render surface a TextureRenderView wrapped in SizedRenderView, so each view
 * this factory creates gets the fixed-size layout.
 */
package app.player;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

public class TextureRenderViewFactory extends RenderViewFactory {
    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new SizedRenderView(new TextureRenderView(context));
    }
}
