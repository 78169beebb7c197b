/*
 * Turns the system's close-system-dialogs broadcast into listener callbacks, reading its "reason"
 * extra. The listener must be set first, startListen then registers the receiver with the
 * construction context, and stopListen unregisters it.
 */
package com.quavivan.uploader.ms.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HardwareReceiver extends BroadcastReceiver {

    public Context mContext;
    public IntentFilter mFilter;
    public HardwareActionListener mListener;

    public HardwareReceiver(Context context) {

        mContext = context;
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // With no listener set, the broadcast is dropped before logging.
        if(mListener == null)
            return;
        Log.e("HardwareReceiver","onReceive----> : "+action);
        // The filter holds one action, so index 0 is ACTION_CLOSE_SYSTEM_DIALOGS.
        if(action.equals(mFilter.getAction(0))){
            String reason = intent.getStringExtra("reason");

            if(reason == null)
                return;

            // Only "homekey" and "recentapps" trigger callbacks; any other reason is ignored.
            if(reason.equals("homekey"))
                mListener.onHomePressed();

            else if(reason.equals("recentapps"))
                mListener.onHomeLongPressed();

        }
    }

    public interface HardwareActionListener {
        public void onHomePressed();

        public void onHomeLongPressed();
    }

    public void setHomeActionListener(HardwareActionListener mListener) {
        this.mListener = mListener;
    }

    public void startListen() {
        mContext.registerReceiver(this,mFilter);
    }

    public void stopListen() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so calls must pair with startListen.
        mContext.unregisterReceiver(this);
    }
}
