/*
 * Registers a receiver for SMS-received broadcasts in onStart and removes it in onStop. The
 * message parts in each broadcast are joined into one text for the listener.
 */
package com.galriren.amakedaako.libs.broadcasting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the text of each incoming SMS to its listener, between onStart and onStop.
 */
public class SmsVerifyCatcher {
    private Activity activity;
    private OnSmsCatchListener<String> listener;
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder text = new StringBuilder();
            // A long SMS arrives as several parts in one broadcast; they are appended in order, so
            // the listener gets the whole message once.
            for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                text.append(message.getMessageBody());
            }
            listener.onSmsCatch(text.toString());
        }
    };

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onStart() {
        activity.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    /**
     * Must follow a matching onStart; unregistering a receiver that isn't registered throws
     * IllegalArgumentException.
     */
    public void onStop() {
        activity.unregisterReceiver(smsReceiver);
    }
}
