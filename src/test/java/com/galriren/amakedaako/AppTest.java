package com.galriren.amakedaako;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.utils.PersistentUser;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Base of the app's tests: the in-test server, a stored user and the main-looper wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        // The user has granted what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Stores a logged-in user of the given type, as a verified sign-in leaves it. */
    protected void login(String userType) {
        PersistentUser.setToken(context, "tok1");
        PersistentUser.setUserID(context, "7");
        PersistentUser.setUserName(context, "Rahim");
        PersistentUser.setUserPhone(context, "+8801711000000");
        PersistentUser.setUsertype(context, userType);
        PersistentUser.setLogin(context);
    }

    /** Runs the main looper until the condition holds (Volley answers are posted there). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Pulls to refresh: runs the listener the shown fragment set on its PullRefreshLayout. */
    protected static void pull(Activity activity) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    /** The text a screen shows in a view. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the app has sent a request to a path and returns the latest one. */
    protected static TestServer.Req awaitSent(String path) {
        waitFor(() -> !TestServer.sent(path).isEmpty());
        List<TestServer.Req> sent = TestServer.sent(path);
        return sent.get(sent.size() - 1);
    }

    /** The activity the app started last, built and shown. */
    protected static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    protected static ActivityController<Activity> launch() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
