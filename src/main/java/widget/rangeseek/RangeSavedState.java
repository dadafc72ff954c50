/*
 * Saved view state that carries a range bar's bounds, selected range, tick count and step through
 * a Parcel, so the values can be restored after the view is recreated. writeToParcel and the
 * private Parcel constructor must keep the same field order.
 */
package widget.rangeseek;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class RangeSavedState extends View.BaseSavedState {
    public float minValue;
    public float maxValue;
    public float selectedMin;
    public float selectedMax;
    public int tickCount;
    public float stepValue;

    /**
     * The framework uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RangeSavedState> CREATOR = new Creator<RangeSavedState>() {
        @Override
        public RangeSavedState createFromParcel(Parcel source) {
            return new RangeSavedState(source);
        }

        @Override
        public RangeSavedState[] newArray(int size) {
            return new RangeSavedState[size];
        }
    };

    public RangeSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads in the order writeToParcel writes: min, max, step, tickCount, selectedMin,
     * selectedMax. This differs from the declaration order, and changing only one side would swap
     * values.
     */
    private RangeSavedState(Parcel parcel) {
        super(parcel);
        minValue = parcel.readFloat();
        maxValue = parcel.readFloat();
        stepValue = parcel.readFloat();
        tickCount = parcel.readInt();
        selectedMin = parcel.readFloat();
        selectedMax = parcel.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
        dest.writeFloat(stepValue);
        dest.writeInt(tickCount);
        dest.writeFloat(selectedMin);
        dest.writeFloat(selectedMax);
    }
}
