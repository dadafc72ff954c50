package com.milero.olim.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import wheel.WheelItem;

/** A wheel picker of text items; the listener hears the index the wheel stops at. */
public class WheelView extends FrameLayout {

    /** Told the index of the item the wheel selects. */
    public interface OnWheelSelectedListener {
        void onWheelSelected(Context context, int selectedIndex, WheelView wheelView);
    }

    private final NumberPicker picker;
    private OnWheelSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> notifySelected(newVal));
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setItems(WheelItem[] items) {
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = String.valueOf(items[i]);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        picker.setDisplayedValues(texts.length > 0 ? texts : null);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
        notifySelected(0); // the wheel now stands on its first item
    }

    public void setOnSelectedListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the wheel to the item and tells the listener. */
    public void setSelectedIndex(int index) {
        picker.setValue(index);
        notifySelected(picker.getValue());
    }

    private void notifySelected(int index) {
        if (listener != null) {
            listener.onWheelSelected(getContext(), index, this);
        }
    }
}
