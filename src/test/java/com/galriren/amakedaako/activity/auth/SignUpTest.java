/*
 * Checks the phone-number screen that the launcher opens for a user who is not logged in. It
 * covers where launch leads with and without a login, what the sign-up post carries, and how blank
 * input and a server error are handled. Each case queues TestServer's answer, launches, types into
 * the number field and clicks next. It then checks the recorded request, the next started intent
 * or the latest toast.
 */
package com.galriren.amakedaako.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher and sign-up with a phone number. */
public class SignUpTest extends AppTest {

    @Test
    public void newUserStartsAtNumberScreenAndLoggedUserAtHome() throws Exception {
        Activity first = launch().get();
        assertTrue(first instanceof VerifactionNumberActivity);
        // Without a login the number screen is the launched activity itself and starts nothing
        // further.
        assertNull(shadowOf(first).getNextStartedActivity());

        login("0");
        Activity again = launch().get();
        // Once logged in, the launcher hands off to the home screen and finishes itself.
        assertEquals(BaseActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void signUpPostsNumberAndOpensCodeScreen() throws Exception {
        TestServer.answer("sign-up", "{\"status\":2000,\"msg\":\"Code sent\",\"data\":{\"code\":\"493017\",\"id\":55}}");
        Activity activity = launch().get();
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText("01711000000");
        activity.findViewById(R.id.gotoNext).performClick();

        TestServer.Req req = awaitSent("sign-up");
        // The leading zero is stripped and the country code prefixed: 01711000000 becomes
        // 1711000000, and +880 in front gives +8801711000000.
        assertEquals("+8801711000000", req.form.get("phone"));
        assertEquals("+880", req.form.get("country_code"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifactionCodeActivity.class.getName(), next.getComponent().getClassName());
        // The code screen receives the answer's numeric id as a string, plus the number with
        // neither the leading zero nor the country code.
        assertEquals("55", next.getStringExtra("sms_code_ID"));
        assertEquals("1711000000", next.getStringExtra("phoneNumber"));
    }

    @Test
    public void emptyOrBlankNumberOnlyToasts() throws Exception {
        Activity activity = launch().get();
        activity.findViewById(R.id.gotoNext).performClick();
        assertEquals("Please input your phone number", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record makes the second assertion prove a new toast rather than
        // reading the first one again.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText("   ");
        activity.findViewById(R.id.gotoNext).performClick();
        assertEquals("Please input your phone number", ShadowToast.getTextOfLatestToast());
        Thread.sleep(100);
        assertTrue(TestServer.requests.isEmpty());
    }

    @Test
    public void serverErrorIsSentOnceClosesTheDialogAndToasts() throws Exception {
        // A 401 status with an empty body stands for a failed call.
        TestServer.answer("sign-up", 401, "{}");
        Activity activity = launch().get();
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText("01711000000");
        activity.findViewById(R.id.gotoNext).performClick();
        waitFor(() -> "Server Error! Please Try Agane Leater".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(200);
        // Exactly one recorded sign-up request shows the failure is not retried.
        assertEquals(1, TestServer.sent("sign-up").size());
    }
}
