/*
 * Drives the profile flow end to end under Robolectric. A logged-in user with stored profile
 * fields opens the side menu, taps its header, edits the profile and saves it. The test then
 * checks the form the app posts and how the side menu redraws afterwards. A second case covers the
 * name check done before any request and a refused save. Server answers are queued on TestServer
 * before the click that triggers them. The tests then wait on the recorded request or on a toast,
 * because the post completes asynchronously.
 */
package com.galriren.amakedaako.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.utils.PersistentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile, opened from the side menu's profile header. */
public class ProfileTest extends AppTest {

    @Test
    public void savedProfileShowsInSideMenu() throws Exception {
        login("1");
        // These four values are never typed on screen, so the save must carry them unchanged, as
        // the form assertions further down check.
        PersistentUser.SetUserEmail(context, "r@x.bd");
        PersistentUser.setGender(context, "Male");
        PersistentUser.setBloodGroup(context, "A+");
        PersistentUser.setAbout(context, "Hi");
        TestServer.answer("user-profile-info-update", "{\"status\":2000}");
        // The launcher is started first so that, with a logged user, it forwards to the home
        // screen. That forwarded intent builds the BaseActivity, which is kept in a controller for
        // the later pause and resume.
        ActivityController<BaseActivity> base = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(launch().get()).getNextStartedActivity()).setup();
        BaseActivity a = base.get();
        assertEquals("Receiver", text(a, R.id.txtUserType));
        // The message row starts hidden and must appear once the type is switched to Donor.
        assertEquals(View.GONE, a.findViewById(R.id.rl_bayer_message).getVisibility());

        a.findViewById(R.id.ll_profile).performClick();
        ProfileActivity p = startedActivity(a, ProfileActivity.class);
        assertEquals("Rahim", text(p, R.id.edtName));
        assertEquals("+8801711000000", text(p, R.id.txtPhone));
        assertEquals("r@x.bd", text(p, R.id.edtEmail));
        assertEquals("A+", text(p, R.id.edtBloodGroup));
        Spinner type = p.findViewById(R.id.spinnerUserType);
        // Position 1 matches the Receiver type shown in the menu. Selecting position 2 below is
        // what makes the form send user_type 2.
        assertEquals(1, type.getSelectedItemPosition());
        ((EditText) p.findViewById(R.id.edtName)).setText("Karim");
        type.setSelection(2);
        p.findViewById(R.id.txtSave).performClick();

        TestServer.Req req = awaitSent("user-profile-info-update");
        // The token goes in the query string, while each profile field travels in the form body.
        assertEquals("tok1", req.query.get("token"));
        assertEquals("Karim", req.form.get("full_name"));
        assertEquals("r@x.bd", req.form.get("email"));
        assertEquals("Male", req.form.get("gender"));
        assertEquals("A+", req.form.get("blood_grp"));
        assertEquals("Hi", req.form.get("desc"));
        assertEquals("2", req.form.get("user_type"));
        // A success answer finishes the profile screen. The home screen is then paused and resumed
        // so it redraws the menu from what the save stored.
        waitFor(p::isFinishing);
        base.pause().resume();
        assertEquals("Karim", text(a, R.id.txt_UserName));
        assertEquals("Donor", text(a, R.id.txtUserType));
        // Switching to Donor hides the orders row and shows the message row.
        assertEquals(View.GONE, a.findViewById(R.id.rl_myOrder).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bayer_message).getVisibility());
    }

    @Test
    public void emptyNameIsRefusedAndRefusalStoresNothing() throws Exception {
        login("0");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, new Intent(context, ProfileActivity.class)).setup().get();
        EditText name = p.findViewById(R.id.edtName);
        // A single space counts as empty, so the name check ignores surrounding blanks.
        name.setText(" ");
        p.findViewById(R.id.txtSave).performClick();
        assertEquals("Please enter your name..", ShadowToast.getTextOfLatestToast());
        // The short sleep gives any stray request time to arrive before asserting that none did.
        Thread.sleep(100);
        assertTrue(TestServer.requests.isEmpty());

        TestServer.answer("user-profile-info-update", "{\"status\":4000}");
        name.setText("Karim");
        p.findViewById(R.id.txtSave).performClick();
        // A 4000 status toasts, leaves the stored name at its login value and keeps the screen
        // open.
        waitFor(() -> "Not Working".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Rahim", PersistentUser.GetUserName(context));
        assertFalse(p.isFinishing());
    }
}
