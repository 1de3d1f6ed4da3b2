/*
 * Checks that launching `BaseActivity` while logged in starts `MyLocationService` once. Each
 * simulated GPS fix is then posted to user-location-update with the coordinates as form fields and
 * the session token as a query parameter. The `move` helper feeds a fix through the shadowed
 * location manager. The service is created by hand from the intent the activity queued, and a
 * faked running-services list then shows that a second activity queues no new start.
 */
package com.galriren.amakedaako.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** BaseActivity starts MyLocationService, which posts each new position. */
public class MyLocationServiceTest extends AppTest {

    private void move(LocationManager lm, double lat, double lon) {
        // Builds a GPS fix at the given coordinates, stamped with the current elapsed-realtime
        // clock, and hands it to the shadowed location manager.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void baseActivityStartsServiceOnceAndEachPositionIsPosted() throws Exception {
        login("0");
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled before the activity starts, so they are already available
        // when the service is created.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        startedActivity(launch().get(), BaseActivity.class);
        // The service start is only queued by the activity, so the queued intent is taken here and
        // later used to build the service.
        Intent start = shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(MyLocationService.class.getName(), start.getComponent().getClassName());
        // The service is created by hand with the activity's intent, because the test environment
        // only records the start and never runs the service.
        Robolectric.buildService(MyLocationService.class, start).create().startCommand(0, 1);

        move(lm, 23.81, 90.41);
        TestServer.Req req = awaitSent("user-location-update");
        assertEquals("23.81", req.form.get("lat"));
        assertEquals("90.41", req.form.get("lon"));
        // The token comes through as the query parameter `token`, separate from the coordinates in
        // the form body.
        assertEquals("tok1", req.query.get("token"));
        // The service asks for at most one update a minute.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        move(lm, 22.35, 91.78);
        // The test waits for a second recorded post, and the newest one then carries the second
        // fix's latitude.
        waitFor(() -> TestServer.sent("user-location-update").size() == 2);
        assertEquals("22.35", awaitSent("user-location-update").form.get("lat"));

        // Already running: a new BaseActivity does not start it again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, MyLocationService.class);
        // Listing `MyLocationService` as running makes the activity's already-running check see
        // it.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Robolectric.buildActivity(BaseActivity.class).setup();
        // No intent is queued, so the second launch started nothing.
        assertNull(shadowOf((android.app.Application) context).getNextStartedService());
    }
}
