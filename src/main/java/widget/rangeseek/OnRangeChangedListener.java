/*
 * Callbacks for a RangeSeekBar: value changes, with a flag for user origin, and the start and end
 * of a drag, with isLeft naming the thumb.
 */
package widget.rangeseek;

import com.jaygoo.widget.RangeSeekBar;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
