/*
 * Lets the user drag a view inside its FrameLayout parent by rewriting the view's left and top
 * margins, clamped to the screen, and on release snaps it to the left or right edge. The final
 * margins are copied into a shared FloatingPosition so another screen can place its copy of the
 * window at the same spot. A release that is both quick and nearly stationary is also passed to
 * the click listener.
 */
package app.floating.window;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.common.ScreenHelper;
import log.Logger;

public class FloatingViewTouchListener implements View.OnTouchListener {
    public FrameLayout parent;
    public View view;
    /**
     * Captured on ACTION_DOWN, and until then it stays null and move events are not consumed.
     */
    public FrameLayout.LayoutParams layoutParams = null;
    /**
     * Holds the last raw pointer position, which is updated after each move so every move applies
     * only the delta since the previous event.
     */
    public float downX;
    public float downY;
    public float moveX;
    public float moveY;
    /**
     * Holds the pointer position at ACTION_DOWN, kept unchanged to measure the total travel for
     * click detection.
     */
    public float downRawX;
    public float downRawY;
    public FloatingWindowManager.CloseClickListener clickListener;
    public long downTime;
    public FloatingPosition position;


    public FloatingViewTouchListener(FrameLayout parent,
                                     View view, FloatingPosition position, FloatingWindowManager.CloseClickListener listener) {
        this.parent = parent;
        this.view = view;
        this.position = position;
        this.clickListener = listener;
    }

    public FloatingViewTouchListener(FrameLayout parent,
                                     View view, FloatingPosition position) {
        this.parent = parent;
        this.view = view;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                downX = event.getRawX();
                downY = event.getRawY();
                Logger.log("onTouch-ACTION_DOWN", downX + "=" + downY);
                downRawX = downX;
                downRawY = downY;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (layoutParams == null) {
                    return false;
                }
                moveX = event.getRawX();
                moveY = event.getRawY();
                Logger.log("onTouch-ACTION_MOVE-start", layoutParams.getMarginStart() + "=");

                // For example, margin 100 with a previous raw x of 300 and a current raw x of 340
                // gives left 140.
                int left = (int) (layoutParams.leftMargin + moveX - downX);
                int top = (int) (layoutParams.topMargin + moveY - downY);

                if (left < 0) {
                    left = 0;
                }
                if (top < 0) {
                    top = 0;
                }
                // A view that would pass the right edge is pinned flush to it: with screen width
                // 1080 and view width 200, left is capped at 880. The bottom edge is handled the
                // same way.
                if (layoutParams.width + left > ScreenHelper.ScreenInfo.getInstance().width) {
                    left = ScreenHelper.ScreenInfo.getInstance().width - layoutParams.width;
                }
                if (layoutParams.height + top > ScreenHelper.ScreenInfo.getInstance().height) {
                    top = ScreenHelper.ScreenInfo.getInstance().height - layoutParams.height;
                }

                Logger.log("onTouch-ACTION_MOVE", left + "=" + top);
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                parent.updateViewLayout(view, layoutParams);
                // The current position becomes the reference for the next move event.
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                // Snap to the nearer side of the screen
                if (layoutParams.leftMargin > ScreenHelper.ScreenInfo.getInstance().width / 2 - layoutParams.width / 2) {
                    layoutParams.leftMargin = ScreenHelper.ScreenInfo.getInstance().width - layoutParams.width;
                } else {
                    layoutParams.leftMargin = 0;
                }

                // Saved so the next activity that shows the window places it at this same snapped
                // spot.
                position.leftMargin = layoutParams.leftMargin;
                position.topMargin = layoutParams.topMargin;

                parent.updateViewLayout(view, layoutParams);
                // A short touch that barely moved counts as a click
                if(System.currentTimeMillis() - downTime < 500){
                    // Straight-line distance from the down point to the up point in pixels:
                    // offsets of 6 and 8 give 10, which is not under the limit, so no click.
                    double curLength = Math.sqrt(Math.pow(Math.abs(event.getRawX() - downRawX),2) + Math.pow(Math.abs(event.getRawY() - downRawY),2));
                    if(curLength < 10.0d){
                        clickListener.onClick(v);
                    }
                }
                break;
        }
        // Every event is consumed, including actions other than down, move and up.
        return true;
    }
}
