/*
 * Holds a mutable left and top margin for the floating window.
 */
package app.floating.window;

public class FloatingPosition {
    public float leftMargin;
    public float topMargin;

    public FloatingPosition(float x, float y) {
        leftMargin = x;
        topMargin = y;
    }
}
