/*
 * Turns raw touch events on a View into tap and four-direction swipe callbacks. onTouch hands
 * every event to a GestureDetector, whose inner listener sorts each fling by direction and calls
 * the matching empty hook on the outer object. Callers subclass and override only the hooks they
 * need.
 */
package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onTap() {}

    public void onSwipeDown() {}

    public void onSwipeLeft() {}

    public void onSwipeRight() {}

    public void onSwipeUp() {}

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Both limits use a strict greater-than test, so a fling of exactly 100 pixels, or exactly
         * 100 pixels per second, is ignored.
         */
        public static final int SWIPE_THRESHOLD = 100;
        public static final int SWIPE_VELOCITY_THRESHOLD = 100;

        public GestureListener() {}

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // Direction comes from the start and end positions. For example, start (0,0), end
            // (150,40) and velocityX 500 pass the horizontal test and call onSwipeRight.
            float diffX = end.getX() - start.getX();
            float diffY = end.getY() - start.getY();
            // Horizontal swipe wins when the horizontal distance dominates
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0.0F) {
                    OnSwipeTouchListener.this.onSwipeRight();
                } else {
                    OnSwipeTouchListener.this.onSwipeLeft();
                }
                return true;
            }
            // Reached when the horizontal test fails; a tie between |diffX| and |diffY| also lands
            // here. For example, diffX 120, diffY -200 and velocityY -300 call onSwipeUp, and the
            // method then returns false.
            if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0.0F) {
                    OnSwipeTouchListener.this.onSwipeDown();
                } else {
                    OnSwipeTouchListener.this.onSwipeUp();
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            OnSwipeTouchListener.this.onTap();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true matters: onTouch returns this value for ACTION_DOWN, and false there
            // stops the View from sending the rest of the gesture, so no fling or tap would
            // follow.
            return true;
        }
    }
}
