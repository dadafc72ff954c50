/*
 * Constant string keys named reason, width and height.
 */
package app.config;

public interface LayoutKeys {
    String KEY_REASON = "reason";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
}
