/*
 * Stand-in for lollipin's AppLockActivity (the library is not served). It shows getContentView()
 * with the lock's logo, takes getPinLength() digits from its KeyboardView, and either sets a new
 * PIN (entered twice, with EXTRA_TYPE ENABLE_PINLOCK) or checks it: the right PIN closes it, a
 * wrong one clears the entry. Back does not pass the lock.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.omadahealth.lollipin.lib.views.KeyboardView;

public abstract class AppLockActivity extends Activity implements KeyboardView.KeyboardButtonClickedListener {
    public AppLock appLock;
    public int type;
    public String pinCode = "";
    public String firstPinCode;
    public int attempts;
    public TextView pinCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        appLock = LockManager.getInstance().getAppLock();
        type = getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
        ((ImageView) findViewById(viewId("pin_code_logo_imageview"))).setImageResource(appLock.logoId);
        pinCodeView = (TextView) findViewById(viewId("pin_code_round_view"));
        ((KeyboardView) findViewById(viewId("pin_code_keyboard_view"))).setKeyboardButtonClickedListener(this);
        showPinCode();
    }

    private int viewId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    private void showPinCode() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < getPinLength(); i++) {
            dots.append(i < pinCode.length() ? '\u25CF' : '\u25CB');
        }
        pinCodeView.setText(dots);
    }

    @Override
    public void onKeyboardClick(int key) {
        if (key == KeyboardView.KEY_CLEAR) {
            pinCode = pinCode.isEmpty() ? "" : pinCode.substring(0, pinCode.length() - 1);
        } else if (pinCode.length() < getPinLength()) {
            pinCode += key;
        }
        if (pinCode.length() == getPinLength()) {
            String entered = pinCode;
            pinCode = "";
            onPinCodeEntered(entered);
        }
        showPinCode();
    }

    private void onPinCodeEntered(String entered) {
        if (type == AppLock.ENABLE_PINLOCK) {
            if (firstPinCode == null) {
                firstPinCode = entered;
            } else if (firstPinCode.equals(entered)) {
                appLock.setPasscode(entered);
                appLock.setLastActiveMillis();
                finish();
            } else {
                firstPinCode = null;
            }
            return;
        }
        attempts++;
        if (appLock.checkPasscode(entered)) {
            appLock.setLastActiveMillis();
            onPinSuccess(attempts);
            finish();
        } else {
            onPinFailure(attempts);
        }
    }

    @Override
    public void onBackPressed() {
        if (type == AppLock.ENABLE_PINLOCK) {
            super.onBackPressed();
        }
    }

    public int getPinLength() {
        return 4;
    }

    public abstract int getContentView();

    /**
     * Declared abstract as in lollipin, but nothing in this stub calls it, whereas lollipin calls
     * it from the lock screen's forgot-PIN text.
     */
    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);
}
