/*
 * Wraps a ProgressDialog built once in the constructor; callers show it before work and call
 * dismis afterwards.
 */
package com.galriren.amakedaako.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message, shown while a request runs.
 */
public class BusyDialog {
    private ProgressDialog mDialog;

    public BusyDialog(Context context, boolean cancelable, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setCancelable(cancelable);
        mDialog.setMessage(message);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Dismissing only while the dialog is showing makes repeated or early calls harmless.
     */
    public void dismis() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
