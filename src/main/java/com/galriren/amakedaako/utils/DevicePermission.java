/*
 * Static helpers that request runtime permissions only when they are not yet granted.
 */
package com.galriren.amakedaako.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 * Asks for the SMS and phone-state permissions. With the phone state granted, the device number
 * goes into Constraint.deivceInfo.
 */
public class DevicePermission {

    public static void setSMSPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this request in the activity's permission-result callback.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
        }
    }

    public static void setSMSPhoneState(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2. Returning here means no number is read on this call, so the method
            // must run again after the grant for Constraint.deivceInfo to change.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            return;
        }
        try {
            // getDeviceId can return null, in which case Constraint.deivceInfo keeps its previous
            // value.
            String number = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (number != null) {
                Constraint.deivceInfo = number;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
