package com.jaygoo.widget;

/**
 * Stand-in for RangeSeekBar's thumb (not a View): where it sits on the bar, as a fraction of the
 * bar, and the progress that stands for in the bar's range.
 */
public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    private final boolean isLeft;
    float currPercent;

    public SeekBar(RangeSeekBar rangeSeekBar, boolean isLeft) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
        this.currPercent = isLeft ? 0f : 1f;
    }

    public float getProgress() {
        float min = rangeSeekBar.getMinProgress();
        return min + currPercent * (rangeSeekBar.getMaxProgress() - min);
    }

    public boolean isLeft() {
        return isLeft;
    }
}
