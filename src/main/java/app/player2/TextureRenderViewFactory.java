package app.player2;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * 创建渲染视图的工厂类，默认使用{@link TextureRenderView}
 */

public class TextureRenderViewFactory extends RenderViewFactory {
    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }

    /**
     * Every TextureRenderView is wrapped in ScaledRenderView, so each player built from this
     * factory gets the fixed container size.
     */
    @Override
    public IRenderView createRenderView(Context context) {
        TextureRenderView textureRenderView = new TextureRenderView(context);
        ScaledRenderView scaledRenderView = new ScaledRenderView(textureRenderView);
        return scaledRenderView;
    }
}
