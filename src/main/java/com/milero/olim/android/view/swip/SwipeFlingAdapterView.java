package com.milero.olim.android.view.swip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

/**
 * A stack of cards from an adapter: position 0 lies on top, the next ones below it. The top card
 * follows a horizontal drag; let go past a quarter of the width it flies out to that side (left =
 * pass, right = like), else it goes back. swipeLeft/swipeRight fly it out from code. Views are
 * asked from the adapter only when its data changes, so the top card's content is bound once.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface OnFlingListener<T> {
        /** The card that flew out is to be removed from the adapter (position 0). */
        void removeFirstObjectInAdapter();

        void onLeftCardExit(T dataObject);

        void onRightCardExit(T dataObject);

        /** Called after each change of the data while only a few cards are left. */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * The top card was moved: scrollProgressPercent is its offset against the fly-out
         * distance (-1..1), fraction its offset against the view's width (negative = left).
         */
        void onScroll(float scrollProgressPercent, float fraction);

        /** The fly-out of this card has ended. */
        void onCardExitEnd(View view);

        /** A drag of the top card went back to its place. */
        void prepareVideo();

        /** A drag of the top card has begun. */
        void pauseVideo();
    }

    public interface OnItemClickListener {
        void onItemClick(MotionEvent event, View view, Object dataObject);
    }

    public static final int MAX_VISIBLE = 3;
    public static final int MIN_ADAPTER_STACK = 6;
    public static final int BACK_DURATION = 200;
    public static final int FLING_DURATION = 300;

    public Adapter adapter;
    public OnFlingListener flingListener;
    public OnItemClickListener itemClickListener;
    public boolean isNeedSwipe = true;

    public View topCard;
    public boolean dataChanged;
    public boolean animating;
    public boolean dragging;
    public float downX;
    public float downY;
    public int touchSlop;
    public final ArrayDeque<View> recycled = new ArrayDeque<>();

    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsNeedSwipe(boolean isNeedSwipe) {
        this.isNeedSwipe = isNeedSwipe;
    }

    public void setFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureCard(getChildAt(i));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        if (dataChanged && !animating) {
            dataChanged = false;
            fillCards();
            if (flingListener != null && adapter.getCount() <= MIN_ADAPTER_STACK) {
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            int x = (getWidth() - card.getMeasuredWidth()) / 2;
            card.layout(x, 0, x + card.getMeasuredWidth(), card.getMeasuredHeight());
        }
    }

    /** Binds the first cards again, the top one (position 0) added last so it is drawn over the rest. */
    public final void fillCards() {
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
            recycled.add(card);
        }
        removeAllViewsInLayout();
        topCard = null;
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        for (int position = count - 1; position >= 0; position--) {
            View card = adapter.getView(position, recycled.poll(), this);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(card, -1, params, true);
            measureCard(card);
            if (position == 0) {
                topCard = card;
            }
        }
        recycled.clear();
    }

    public final void measureCard(View card) {
        ViewGroup.LayoutParams params = card.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight(), params.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), params.height);
        card.measure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isNeedSwipe || topCard == null || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfMoved(event)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return isOnTopCard(event);
            case MotionEvent.ACTION_MOVE:
                if (isNeedSwipe && (dragging || startDragIfMoved(event))) {
                    float dx = event.getX() - downX;
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY((event.getY() - downY) / 4);
                    topCard.setRotation(15f * dx / Math.max(1, getWidth()));
                    notifyScroll(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float dx = topCard.getTranslationX();
                    if (Math.abs(dx) > getWidth() / 4f) {
                        flyOut(dx > 0, FLING_DURATION);
                    } else {
                        moveBack();
                    }
                } else if (itemClickListener != null && isOnTopCard(event)) {
                    itemClickListener.onItemClick(event, topCard, adapter.getItem(0));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveBack();
                }
                return true;
            default:
                return true;
        }
    }

    public final boolean startDragIfMoved(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (flingListener != null) {
                flingListener.pauseVideo();
            }
        }
        return dragging;
    }

    public final boolean isOnTopCard(MotionEvent event) {
        return event.getX() >= topCard.getLeft() && event.getX() <= topCard.getRight()
                && event.getY() >= topCard.getTop() && event.getY() <= topCard.getBottom();
    }

    public final void notifyScroll(float dx) {
        if (flingListener == null) {
            return;
        }
        float distance = Math.max(1, getWidth() / 4f);
        float progress = Math.max(-1f, Math.min(1f, dx / distance));
        flingListener.onScroll(progress, dx / Math.max(1, getWidth()));
    }

    /** The top card flies out to the left as if dragged there (pass). */
    public void swipeLeft(int duration) {
        if (topCard != null && !animating) {
            flyOut(false, duration);
        }
    }

    /** The top card flies out to the right as if dragged there (like). */
    public void swipeRight(int duration) {
        if (topCard != null && !animating) {
            flyOut(true, duration);
        }
    }

    public final void moveBack() {
        final View card = topCard;
        final float startX = card.getTranslationX();
        final float startY = card.getTranslationY();
        final float startRotation = card.getRotation();
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(BACK_DURATION);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            card.setTranslationX(startX * f);
            card.setTranslationY(startY * f);
            card.setRotation(startRotation * f);
            notifyScroll(startX * f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (flingListener != null) {
                    flingListener.prepareVideo();
                }
                if (dataChanged) {
                    requestLayout();
                }
            }
        });
        animator.start();
    }

    /**
     * Moves the top card out of sight, then tells the listener which side it left by, has it
     * removed from the adapter and reports the end of the exit.
     */
    public final void flyOut(final boolean toRight, int duration) {
        final View card = topCard;
        final Object dataObject = adapter.getItem(0);
        final float startX = card.getTranslationX();
        final float endX = toRight ? getWidth() + card.getWidth() : -(getWidth() + card.getWidth());
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            card.setTranslationX(startX + (endX - startX) * f);
            card.setRotation(15f * card.getTranslationX() / Math.max(1, getWidth()));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (flingListener != null) {
                    if (toRight) {
                        flingListener.onRightCardExit(dataObject);
                    } else {
                        flingListener.onLeftCardExit(dataObject);
                    }
                    flingListener.removeFirstObjectInAdapter();
                    flingListener.onCardExitEnd(card);
                }
                requestLayout();
            }
        });
        animator.start();
    }
}
