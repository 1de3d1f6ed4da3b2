/*
 * Started service that asks both the GPS and the network provider for position updates and posts
 * each reported position to the server. onCreate registers one listener with both providers. Each
 * callback builds a form POST carrying lat and lon and queues it on the shared Volley queue.
 * onDestroy unregisters the listener, so posting stops when the service ends.
 */
package com.galriren.amakedaako.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;

/**
 * While it runs, posts each new position of the device to the server.
 */
public class MyLocationService extends Service {
    /**
     * Update hints passed to each provider: 60000 ms between updates and 10 metres of movement.
     */
    private static final long MIN_TIME = 60000;
    private static final float MIN_DISTANCE = 10;
    private LocationManager locationManager;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            doWebApiRequestForLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each provider is registered separately, so a missing permission or an absent provider
        // skips only that one. With both registered, the same move can be posted twice, once per
        // provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener);
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void doWebApiRequestForLocation(final Location location) {
        // The user's token goes on the URL itself, while the coordinates travel in the form body
        // that getParams builds.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.UPDATE_LOCATION_USWE + PersistentUser.getToken(this),
                new Response.Listener<String>() {
                    // Neither listener acts on the reply or on an error, so a post that fails is
                    // not retried here.
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Coordinates are sent as decimal strings, for example "23.81" and "90.41".
                params.put("lat", "" + location.getLatitude());
                params.put("lon", "" + location.getLongitude());
                return params;
            }
        };
        VolleySingleton.getmInstance(getApplicationContext()).addToRequestQue(stringRequest);
    }

    @Override
    public void onDestroy() {
        // One call removes this listener from every provider it was registered with.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only started and stopped.
        return null;
    }
}
