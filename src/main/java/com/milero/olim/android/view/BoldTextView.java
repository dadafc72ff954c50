package com.milero.olim.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text can be switched to a bold stroke at run time, as the level screen does
 * for the level name.
 */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(@NonNull Context context) {
        super(context);
    }

    public BoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoldTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }
}
