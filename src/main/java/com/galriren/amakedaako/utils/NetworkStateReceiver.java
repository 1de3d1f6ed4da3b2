/*
 * Broadcast receiver that keeps the last connectivity result and pushes it to a set of listeners.
 * onReceive recomputes the result from the active network and notifies every listener, while
 * addListener notifies only the new listener, right away.
 */
package com.galriren.amakedaako.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells its listeners whether the device is online, on every connectivity change and, once the
 * state is known, when a listener is added.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private Set<NetworkStateReceiverListener> listeners = new HashSet<>();
    /**
     * Boxed so that null can mean no broadcast has arrived yet; until one does, notifyState tells
     * no listener anything.
     */
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network counts as offline, and so does a network that is present but
        // not connected.
        connected = info != null && info.isConnected();
        for (NetworkStateReceiverListener listener : listeners) {
            notifyState(listener);
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        // The set keeps a single entry for a listener added twice, but each add still notifies it
        // again.
        listeners.add(listener);
        notifyState(listener);
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected == null) {
            return;
        }
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
