/*
 * Drives BaseActivity under Robolectric with the in-test server and a stored user. The tests check
 * which fragment and title each menu row, back press and launch extra leads to, the emergency-call
 * dialog, and the offline banner on the launcher, verification and main screens. Most tests reach
 * the main screen through the manifest's launcher for a logged-in user, so the launcher's
 * forwarding is covered as well.
 */
package com.galriren.amakedaako.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.activity.auth.VerifactionCodeTest;
import com.galriren.amakedaako.activity.chat.ChatActivity;
import com.galriren.amakedaako.fragment.AboutFragment;
import com.galriren.amakedaako.fragment.MainProductFragment;
import com.galriren.amakedaako.fragment.MyRequestOrderFragment;
import com.galriren.amakedaako.fragment.NotificationFragment;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The main screen's menu rows, banner, launch extras and navigation; the sign-in screens' banner. */
public class BaseActivityTest extends AppTest {

    /** BaseActivity as the launcher opens it for a logged-in user. */
    private BaseActivity home() throws Exception {
        // User type "0" is the type the first test expects to be labelled "Donor & Receiver".
        login("0");
        // Takes the activity the launcher started instead of building BaseActivity directly, so a
        // launcher that stops forwarding logged-in users fails here.
        return startedActivity(launch().get(), BaseActivity.class);
    }

    private BaseActivity withFrom(int from) {
        Intent intent = new Intent(context, BaseActivity.class).putExtra("from", from);
        // The from code picks the screen; evendId, userID, name and phone are checked only for
        // being passed on to ChatActivity when from is 102.
        return Robolectric.buildActivity(BaseActivity.class, intent.putExtra("evendId", "9").putExtra("userID", "12")
                .putExtra("name", "Karim").putExtra("phone", "+8801811000000")).setup().get();
    }

    private static void assertScreen(BaseActivity a, String title, Class<?> fragment) {
        // Lets fragment transactions committed by the preceding clicks run before the title and
        // container are read.
        ShadowLooper.idleMainLooper();
        assertEquals(title, ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
        // Compares exact classes, so a subclass of the expected fragment would fail.
        assertEquals(fragment, a.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
    }

    @Test
    public void aboutThenMenuOrBackReturnHomeWhereMenuOpensDrawerAndBackCloses() throws Exception {
        // Stored before launch, so the badge must show the saved count as soon as the screen is
        // created.
        PersistentUser.setPushCounter(context, "3");
        BaseActivity a = home();
        assertEquals("3", ((TextView) a.findViewById(R.id.txt_count)).getText().toString());
        assertEquals("Donor & Receiver", ((TextView) a.findViewById(R.id.txtUserType)).getText().toString());
        assertScreen(a, "Home", MainProductFragment.class);

        // rl_TermasConditions opens About; from there ll_menu returns Home instead of opening the
        // drawer.
        a.findViewById(R.id.rl_TermasConditions).performClick();
        assertScreen(a, "About", AboutFragment.class);
        a.findViewById(R.id.ll_menu).performClick();
        assertScreen(a, "Home", MainProductFragment.class);
        a.findViewById(R.id.rl_TermasConditions).performClick();
        // Back from About also returns Home and must leave the activity running.
        a.onBackPressed();
        assertScreen(a, "Home", MainProductFragment.class);
        assertFalse(a.isFinishing());

        // On Home the same ll_menu button opens the navigation drawer instead.
        a.findViewById(R.id.ll_menu).performClick();
        // Robolectric draws no frames: run a step of the drawer's slide as a frame would.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // computeScroll advances the drawer's settle animation by one step, which is enough for
        // isDrawerVisible to report it as at least partly open.
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
        assertScreen(a, "Home", MainProductFragment.class);
        // On Home, back finishes the activity even while the drawer is showing.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emergencyCallReturnsHomeAndDialsOnlyOnCall() throws Exception {
        BaseActivity a = home();
        // The emergency row is tapped from About, and the screen must first return Home before its
        // dialog shows.
        a.findViewById(R.id.rl_TermasConditions).performClick();
        a.findViewById(R.id.rl_emergency_call).performClick();
        assertScreen(a, "Home", MainProductFragment.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Cancel closes the dialog and must start no activity.
        d.findViewById(R.id.textCancel).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.rl_emergency_call).performClick();
        d = ShadowDialog.getLatestDialog();
        // Call closes the dialog and starts a dial intent for 999; ACTION_DIAL only fills in the
        // dialler and does not place the call.
        d.findViewById(R.id.textCall).performClick();
        assertFalse(d.isShowing());
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:999", dial.getDataString());
    }

    /** Leaves a screen and returns to it, then switches the network off and on. */
    private void assertBannerFollowsConnectivityAfterAReturn(ActivityController<? extends Activity> screen) {
        // A full pause, stop, restart and resume cycle, so the banner must still react after the
        // screen has been left and shown again.
        Activity a = screen.pause().stop().restart().start().resume().get();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        View banner = a.findViewById(R.id.connection_status);
        // With no active network, the broadcast must make the connection_status banner visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so the looper is idled before the banner is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A connected Wi-Fi network must hide the banner again, as GONE rather than INVISIBLE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void offlineBannerFollowsConnectivityAfterAReturn() throws Exception {
        // Checks, in turn, the launcher while logged out, the verification-code screen, and
        // BaseActivity as the launcher starts it after login.
        assertBannerFollowsConnectivityAfterAReturn(launch());
        assertBannerFollowsConnectivityAfterAReturn(VerifactionCodeTest.open());
        login("0");
        // Built from the launcher's next intent, so BaseActivity receives whatever extras the
        // launcher puts on it.
        assertBannerFollowsConnectivityAfterAReturn(Robolectric.buildActivity(BaseActivity.class,
                shadowOf(launch().get()).getNextStartedActivity()).setup());
    }

    @Test
    public void launchExtrasPickTheScreen() {
        login("0");
        // Code 100 opens notifications and 101 the current-request list, each with its own title.
        assertScreen(withFrom(100), "Notification", NotificationFragment.class);
        assertScreen(withFrom(101), "Current request", MyRequestOrderFragment.class);
        // Code 102 forwards straight to ChatActivity and finishes, so the main screen does not
        // stay open behind the chat.
        BaseActivity chat = withFrom(102);
        assertTrue(chat.isFinishing());
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // All four extras must reach ChatActivity unchanged.
        assertEquals("9", next.getStringExtra("evendId"));
        assertEquals("12", next.getStringExtra("userID"));
        assertEquals("Karim", next.getStringExtra("name"));
        assertEquals("+8801811000000", next.getStringExtra("phone"));
    }
}
