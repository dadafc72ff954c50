/*
 * Caps a RecyclerView's measured height at an optional maximum taken from the msg_max_height
 * attribute or set through setMaxHeight; a value of zero or less means no cap.
 */
package com.milero.michat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;

public class MessageRecyclerView extends RecyclerView {

    public int maxHeight;

    /**
     * The context-only constructor reads no attributes, so the height stays uncapped until
     * setMaxHeight is called.
     */
    public MessageRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MessageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MessageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.MessageRecyclerView);
        // When the attribute is absent the current value, 0, is kept; wrap_content or match_parent
        // read as negative and also disable the cap.
        maxHeight = array.getLayoutDimension(R.styleable.MessageRecyclerView_msg_max_height, maxHeight);
        array.recycle();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // With maxHeight 600, a measured height of 900 becomes 600, while 400 stays as is.
        if (maxHeight > 0 && getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

    /**
     * Applied on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
