/*
 * Stand-in for lollipin's KeyboardView (the library is not served): a layout whose children
 * pin_code_button_0 to pin_code_button_9 and pin_code_button_clear are the keys.
 */
package com.github.omadahealth.lollipin.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Unlike lollipin's view, which inflates its own keys, this one needs the enclosing layout to hold
 * every named key; a missing one leaves findViewById with null.
 */
public class KeyboardView extends LinearLayout {
    public static final int KEY_CLEAR = -1;

    public interface KeyboardButtonClickedListener {
        void onKeyboardClick(int key);
    }

    public KeyboardButtonClickedListener listener;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int key = KEY_CLEAR; key < 10; key++) {
            String name = key == KEY_CLEAR ? "pin_code_button_clear" : "pin_code_button_" + key;
            View button = findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
            final int pressed = key;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKeyboardClick(pressed);
                    }
                }
            });
        }
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener listener) {
        this.listener = listener;
    }
}
