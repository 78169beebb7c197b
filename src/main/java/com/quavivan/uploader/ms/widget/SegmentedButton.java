/*
 * Lays out buttons in a horizontal row and keeps at most one of them pushed. A click first
 * restyles the row through setPushedButtonIndex and then reports the clicked index to the listener
 * set with setOnClickListener, if any.
 */
package com.quavivan.uploader.ms.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of buttons of which one at a time is pushed; a click pushes it and reports its index.
 */
public class SegmentedButton extends LinearLayout {

    public interface OnClickListenerSegmentedButton {
        void onClick(int index);
    }

    public OnClickListenerSegmentedButton onClickListener;

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void clearButtons() {
        removeAllViews();
    }

    /**
     * Appends to any buttons already there; call clearButtons first to replace them. Width 0 with
     * weight 1 gives each button an equal share of the row.
     */
    public void addButtons(String... texts) {
        for (String text : texts) {
            final Button button = new Button(getContext());
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time, so it stays correct when buttons are
                    // added or removed later.
                    int index = indexOfChild(button);
                    setPushedButtonIndex(index);
                    if (onClickListener != null) {
                        onClickListener.onClick(index);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * An index outside the row, for example -1, leaves every button unpushed.
     */
    public void setPushedButtonIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            Button button = (Button) getChildAt(i);
            button.setSelected(i == index);
            button.setBackgroundColor(i == index ? Color.rgb(198, 40, 40) : Color.rgb(238, 238, 238));
            button.setTextColor(i == index ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * An overload taking this interface, separate from View.setOnClickListener; passing null stops
     * the reports.
     */
    public void setOnClickListener(OnClickListenerSegmentedButton listener) {
        onClickListener = listener;
    }
}
