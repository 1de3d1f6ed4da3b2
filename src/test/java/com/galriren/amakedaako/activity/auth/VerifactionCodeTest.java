/*
 * Exercises the six-field SMS code screen: typing or receiving the code, the verification post and
 * the login it stores, the resend countdown, and its local push broadcasts. open() builds the
 * screen with the extras the number screen passes, and code() reads back the six fields in order.
 * sms() fakes an incoming text message through a real broadcast, so the screen's own receiver
 * parses it. Each network case queues an answer on TestServer, waits for the recorded request,
 * then waits for its effect: stored login values, a toast or a closed dialog.
 */
package com.galriren.amakedaako.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.utils.Constraint;
import com.galriren.amakedaako.utils.PersistentUser;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The SMS code screen as the number screen opens it. */
public class VerifactionCodeTest extends AppTest {
    /**
     * Order matters here: the first digit goes in the first id, and code() concatenates the fields
     * in this order.
     */
    private static final int[] FIELDS = {R.id.edtOne, R.id.edtTwo, R.id.edtThree, R.id.edtFour, R.id.edtFive, R.id.edtSix};
    /**
     * A success answer whose data fields the login test later reads back from PersistentUser one
     * by one.
     */
    private static final String OK = "{\"status\":2000,\"data\":{\"key\":\"tok9\",\"id\":\"42\",\"user_type\":\"1\",\"phone\":\"+8801711000000\","
            + "\"prof_pic\":\"p.png\",\"full_name\":\"Karim\",\"email\":\"k@x.bd\",\"gender\":\"Male\",\"blood_grp\":\"O+\",\"desc\":\"Hi\"}}";

    /** The code screen as the number screen opens it after a sign-up. */
    public static ActivityController<VerifactionCodeActivity> open() {
        // The number comes without its leading zero, alongside the code from the sign-up answer
        // and that code's id, which the verification post sends as id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifactionCodeActivity.class)
                .putExtra("phoneNumber", "1711000000").putExtra("sms_code", "493017").putExtra("sms_code_ID", "55");
        return Robolectric.buildActivity(VerifactionCodeActivity.class, intent).setup();
    }

    private static String code(VerifactionCodeActivity a) {
        StringBuilder sb = new StringBuilder();
        // An empty field contributes nothing, so an untouched screen reads as the empty string.
        for (int id : FIELDS) sb.append(((EditText) a.findViewById(id)).getText());
        return sb.toString();
    }

    /** An SMS_RECEIVED broadcast as the radio sends it: one 3GPP SMS-DELIVER PDU, GSM 7-bit text. */
    private void sms(String text) {
        // The last header byte is the message length counted in characters, not in packed bytes.
        byte[] head = {0, 0x04, 4, (byte) 0x81, 0x21, 0x43, 0, 0, 0x42, 0x10, 0x51, 0x01, 0x03, 0, 0, (byte) text.length()};
        // Seven bits per character, rounded up to whole bytes: 19 characters take 133 bits, and
        // (133 + 7) / 8 gives 17 bytes.
        byte[] pdu = new byte[head.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, pdu, 0, head.length);
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit i * 7 of the packed text. at is the byte holding that bit,
            // and the mask keeps the character's low seven bits.
            int bit = i * 7, at = head.length + bit / 8, v = text.charAt(i) & 0x7f;
            // The character's low bits go into the current byte at its bit offset, and the byte
            // cast drops whatever shifted past bit 7.
            pdu[at] |= (byte) (v << (bit % 8));
            // An offset above 1 leaves fewer than seven free bits in this byte, so the rest spill
            // into the next one. For i = 1, at offset 7, one bit lands here and the upper six go
            // into the next byte. Offsets 0 and 1 fit all seven bits.
            if (bit % 8 > 1) pdu[at + 1] |= (byte) (v >> (8 - bit % 8));
        }
        // The broadcast carries the pdus and format extras that an SMS_RECEIVED intent holds.
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        // Runs the queued main-thread work so the receiver has acted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedCodeIsVerifiedAndLogsIn() {
        // A device id, a GPS fix and a stored push id are set up so the post can be checked to
        // carry each of them.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.81);
        here.setLongitude(90.41);
        shadowOf(lm).simulateLocation(here);
        // Writes regId straight into the ah_firebase preferences; the form's push_key is then
        // asserted to echo it.
        context.getSharedPreferences("ah_firebase", 0).edit().putString("regId", "reg9").commit();
        TestServer.answer("mobile-sign-up-code-verification", OK);
        VerifactionCodeActivity a = open().get();
        assertEquals("1711000000", ((TextView) a.findViewById(R.id.txtPhoneNumber)).getText().toString());

        // Fills one digit per field, as a user would type them.
        for (int i = 0; i < 6; i++) ((EditText) a.findViewById(FIELDS[i])).setText("" + "493017".charAt(i));
        a.findViewById(R.id.gotoNext).performClick();
        TestServer.Req req = awaitSent("mobile-sign-up-code-verification");
        assertEquals("55", req.form.get("id"));
        assertEquals("493017", req.form.get("code"));
        // The number goes out with the +880 prefix, although the screen shows it without one.
        assertEquals("+8801711000000", req.form.get("phone"));
        assertEquals("356938035643809", req.form.get("device_no"));
        assertEquals("23.81", req.form.get("lat"));
        assertEquals("90.41", req.form.get("lon"));
        assertEquals("reg9", req.form.get("push_key"));
        // The login is stored only after the answer arrives, so the test waits on it before
        // reading the other stored fields.
        waitFor(() -> PersistentUser.isLogged(context));
        assertEquals("tok9", PersistentUser.getToken(context));
        assertEquals("42", PersistentUser.getUserId(context));
        assertEquals("1", PersistentUser.getUsertype(context));
        assertEquals("Karim", PersistentUser.GetUserName(context));
        assertEquals("k@x.bd", PersistentUser.GetUserEmail(context));
        assertEquals("O+", PersistentUser.getBloodGroup(context));
        assertEquals("Hi", PersistentUser.getAbout(context));
        assertEquals(BaseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldGetsErrorAndNothingIsSent() throws Exception {
        VerifactionCodeActivity a = open().get();
        for (int i = 0; i < 6; i++) if (i != 3) ((EditText) a.findViewById(FIELDS[i])).setText("1");
        a.findViewById(R.id.gotoNext).performClick();
        // Only the empty fourth field carries the error, and the click sends nothing.
        assertEquals(a.getString(R.string.otpCode), ((EditText) a.findViewById(R.id.edtFour)).getError().toString());
        Thread.sleep(100);
        assertTrue(TestServer.requests.isEmpty());
    }

    @Test
    public void failedAnswerDoesNotLogIn() {
        // With this static set to 1, the request's device number is the string of zeros asserted
        // below.
        Constraint.deivceInfo = "1";
        TestServer.answer("mobile-sign-up-code-verification", "{\"status\":4000,\"data\":{}}");
        VerifactionCodeActivity a = open().get();
        for (int id : FIELDS) ((EditText) a.findViewById(id)).setText("7");
        a.findViewById(R.id.gotoNext).performClick();
        TestServer.Req req = awaitSent("mobile-sign-up-code-verification");
        assertEquals("00000000000", req.form.get("device_no"));
        waitFor(() -> "Not Working".equals(ShadowToast.getTextOfLatestToast()));

        // This 2000 answer has no data object. The dialog still closes, but no login is stored and
        // no screen opens.
        TestServer.answer("mobile-sign-up-code-verification", "{\"status\":2000}");
        a.findViewById(R.id.gotoNext).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PersistentUser.isLogged(context));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    /** Also parseCode: the last standalone six-digit number wins. */
    @Test
    public void smsWithCodeFillsFieldsAndSendsIt() {
        TestServer.answer("mobile-sign-up-code-verification", OK);
        VerifactionCodeActivity a = open().get();
        // 1234567 is longer than six digits and is skipped, and 111111 loses to the later 493017.
        // The code is then sent without any click.
        sms("Ref 1234567, old 111111, your code is 493017.");
        assertEquals("493017", code(a));
        assertEquals("493017", awaitSent("mobile-sign-up-code-verification").form.get("code"));
    }

    @Test
    public void smsWithoutCodeOrAfterStopChangesNothing() throws Exception {
        ActivityController<VerifactionCodeActivity> c = open();
        // Five digits, and six digits joined to a letter, both fail to count as a code.
        sms("Your code is 49301 or A493017");
        assertEquals("", code(c.get()));
        // After pause and stop the screen no longer acts on a valid code, and nothing is sent.
        c.pause().stop();
        sms("Your code is 493017");
        assertEquals("", code(c.get()));
        Thread.sleep(100);
        assertTrue(TestServer.requests.isEmpty());
    }

    @Test
    public void countdownShowsNewCodeWhichRestartsIt() {
        VerifactionCodeActivity a = open().get();
        TextView counter = a.findViewById(R.id.txtCounter);
        // The countdown starts at 59 seconds.
        assertEquals("00:59", counter.getText().toString());
        // At 59 seconds the counter is still on screen. Two more seconds take it past its end,
        // where it gives way to the resend row.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_counter).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.ll_counter).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_call_again).getVisibility());

        // Asking for a new code restarts the countdown at 59 and hides the resend row again.
        a.findViewById(R.id.textNewCode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("00:59", counter.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_counter).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_call_again).getVisibility());
        // The wrong-number row finishes the code screen.
        a.findViewById(R.id.ll_worong_number).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushBroadcastsWhileResumed() throws Exception {
        // The topics set is read out of the FirebaseMessaging singleton by reflection and emptied,
        // so finding global in it later proves this screen subscribed.
        Field f = FirebaseMessaging.class.getDeclaredField("topics");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Set<String> topics = (Set<String>) f.get(FirebaseMessaging.getInstance());
        topics.clear();
        // Earlier tests' screens, never paused, stay registered with the app-wide manager.
        Field m = LocalBroadcastManager.class.getDeclaredField("mInstance");
        m.setAccessible(true);
        // Nulling the singleton field makes the next getInstance build a fresh manager, which the
        // screen opened below registers with.
        m.set(null, null);
        ActivityController<VerifactionCodeActivity> c = open();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(new Intent("pushNotification").putExtra("message", "hello"));
        // registrationComplete leads to the global subscription asserted below, and
        // pushNotification shows its message in a toast.
        lbm.sendBroadcast(new Intent("registrationComplete"));
        ShadowLooper.idleMainLooper();
        assertEquals("Push notification: hello", ShadowToast.getTextOfLatestToast());
        assertTrue(topics.contains("global"));

        // Once paused, a further push shows no toast, so the count stays at the one from before.
        c.pause();
        lbm.sendBroadcast(new Intent("pushNotification").putExtra("message", "later"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        // The back row also finishes the screen.
        c.get().findViewById(R.id.ll_Back).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void removeZeroStripsLeadingZerosOnly() {
        // Only the leading zeros go: the inner zeros of 1710020 stay, and all-zero input yields an
        // empty string.
        assertEquals("1710020", VerifactionNumberActivity.removeZero("001710020"));
        assertEquals("", VerifactionNumberActivity.removeZero("000"));
    }
}
