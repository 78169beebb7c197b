/*
 * Customizes the PIN lock screen shown by the lock library. It supplies the layout and a
 * four-digit PIN length, and after the parent's onCreate it recolours the ten digit labels and the
 * clear icon black. The failure, success and forgot-PIN hooks take no action here.
 */
package com.quavivan.uploader.ms.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;
import com.github.omadahealth.lollipin.lib.views.KeyboardView;
import com.github.omadahealth.typefaceview.TypefaceTextView;
import com.quavivan.uploader.ms.R;

import java.util.Locale;

/**
 * @description: A custom PIN activity which enables the pin verification upon leaving the app for some time.
 */
public class CustomPinActivity extends AppLockActivity {
    public static final String Theme_Current = "AppliedTheme";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keypad must already be on screen when this runs; if the layout lacks this id,
        // keyboardView is null and the loop below throws.
        KeyboardView keyboardView = findViewById(R.id.pin_code_keyboard_view);
        for (int i = 0; i < 10; i++) {
            // Button ids are resolved by name at runtime; for i = 3 this looks up
            // "pin_code_button_3". Locale.US keeps the digits ASCII so the name matches whatever
            // the device locale is.
            int id = getResources().getIdentifier(String.format(Locale.US,
                    "pin_code_button_%d", i), "id", this.getPackageName());
            View view = keyboardView.findViewById(id);
            TypefaceTextView buttonTextView = view.findViewById(R.id.keyboard_button_textview);

            buttonTextView.setTextColor(Color.BLACK);

        }

        View clearButtonview = keyboardView.findViewById(R.id.pin_code_button_clear);
        ImageView keyboardButtonImageView = clearButtonview.findViewById(R.id.keyboard_button_imageview);
        // SRC_IN paints only the icon's opaque pixels, so the clear icon keeps its shape but turns
        // black.
        keyboardButtonImageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

    }

    @Override
    public int getPinLength() {
        return 4;
    }

    @Override
    public int getContentView() {
        return R.layout.pin_custom_layout;
    }

    @Override
    public void showForgotDialog() {

    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {

    }
}
