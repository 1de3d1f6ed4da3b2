/*
 * Walks one chat screen through its life. Launching the home screen with from set to 102 forwards
 * straight to ChatActivity. The chat then loads the history, sends messages, takes a live message
 * off the app's socket, lets the customer accept the peer, and dials the peer. msg() builds one
 * history entry in the server's shape, and text() renders one list row through the adapter to read
 * a view's text. The socket belongs to the app object and outlives each test, so it is closed
 * after every test.
 */
package com.galriren.amakedaako.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.network.socket.ChatApplication;
import com.galriren.amakedaako.utils.Constraint;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The chat (history, sending, live messages, accepting, calling) and launch extra 102. */
public class ChatActivityTest extends AppTest {

    private static String msg(String sender, String name, String text) {
        // The sender id is spliced into the JSON unquoted, as a number.
        return "{\"event_id\":42,\"msg\":\"" + text + "\",\"sender\":{\"id\":" + sender + ",\"full_name\":\"" + name
                + "\",\"prof_pic\":\"\"},\"created_at\":{\"dateTimeText\":\"now\"}}";
    }

    private static String text(ListView list, int row, int id) {
        // Renders the row fresh through the adapter with no recycled view, so the check does not
        // depend on what the ListView has laid out.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @After
    public void closeSocket() {
        // The app's socket keeps reconnecting to the test port, where nothing speaks socket.io.
        ((ChatApplication) context).getSocket().close();
    }

    @Test
    public void showsHistorySendsReceivesAcceptsAndCalls() throws Exception {
        login("1");
        Constraint.fromPage = 1;
        TestServer.answer("app/getConversation", "{\"status\":2000,\"data\":[" + msg("9", "Karim", "second") + ","
                + msg("7", "Rahim", "first") + "]}");
        // With from set to 102 the home screen starts the chat with these extras and finishes
        // itself. The extras are the event, peer id, peer name and phone that the later requests
        // and the dial intent echo.
        Intent launch = new Intent(context, BaseActivity.class).putExtra("from", 102).putExtra("evendId", "42")
                .putExtra("userID", "9").putExtra("name", "Karim").putExtra("phone", "01999");
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class, launch).setup().get();
        assertTrue(base.isFinishing());
        ChatActivity chat = startedActivity(base, ChatActivity.class);

        TestServer.Req history = awaitSent("app/getConversation");
        assertEquals("42", history.form.get("event_id"));
        // The history post names the event and the peer from the launch extras, and carries the
        // token in the form.
        assertEquals("9", history.form.get("peer_id"));
        assertEquals("tok1", history.form.get("token"));
        ListView list = chat.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The server lists newest first, while the screen shows oldest first. The message from 7,
        // the logged user, sits on the right; the peer's sits on the left with the peer's name.
        assertEquals("first", text(list, 0, R.id.tv_text_right));
        assertEquals("second", text(list, 1, R.id.tv_text_left));
        assertEquals("Karim", text(list, 1, R.id.leftUserName));

        TestServer.answer("app/sendMsg", "{\"status\":2000}");
        EditText field = chat.findViewById(R.id.edt_message);
        field.setText("hello");
        chat.findViewById(R.id.img_sms_send).performClick();
        TestServer.Req sent = awaitSent("app/sendMsg");
        assertEquals("hello", sent.form.get("msg"));
        assertEquals("9", sent.form.get("to"));
        assertEquals("42", sent.form.get("event_id"));
        assertEquals("tok1", sent.form.get("token"));
        // A successful send clears the field. A second click on the empty field sends nothing, so
        // one request remains.
        assertEquals("", field.getText().toString());
        chat.findViewById(R.id.img_sms_send).performClick();
        Thread.sleep(200);
        assertEquals(1, TestServer.sent("app/sendMsg").size());

        // A refused or failed message goes back into the field; a failure also toasts.
        TestServer.answer("app/sendMsg", "{\"status\":4001}");
        field.setText("again");
        chat.findViewById(R.id.img_sms_send).performClick();
        // A 4001 answer puts the text back into the field once the call returns.
        waitFor(() -> field.getText().toString().equals("again"));
        TestServer.answer("app/sendMsg", 500, "{}");
        chat.findViewById(R.id.img_sms_send).performClick();
        // The field empties as soon as the send starts and is refilled only when the 500 answer
        // comes back, along with the toast.
        assertEquals("", field.getText().toString());
        waitFor(() -> "Server Error! Please Try Agane Leater".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("again", field.getText().toString());

        // A live message in the p2p shape, with the sender outside data, is handed straight to
        // each listener on the socket event named 7. It appends as the third row.
        JSONObject live = new JSONObject("{\"cType\":\"p2p\",\"data\":{\"event_id\":42,\"msg\":\"third\",\"created_at\":"
                + "{\"dateTimeText\":\"now\"}},\"sender\":{\"id\":9,\"full_name\":\"Karim\",\"prof_pic\":\"\"}}");
        ((ChatApplication) context).getSocket().listeners("7").forEach(l -> l.call(live));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("third", text(list, 2, R.id.tv_text_left));

        // A chat screen rebuilt after a rotation leaves one listener, as before it.
        ActivityController<ChatActivity> turned = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup();
        // Counting before and after recreate catches any listener the destroyed instance leaves
        // behind.
        int listening = ((ChatApplication) context).getSocket().listeners("7").size();
        turned.recreate();
        assertEquals(listening, ((ChatApplication) context).getSocket().listeners("7").size());

        View accept = chat.findViewById(R.id.card_view_apccpt);
        // The accept card shows for the peer and hides once the accept post succeeds; that post
        // names the peer as receiver of order 42.
        assertEquals(View.VISIBLE, accept.getVisibility());
        TestServer.answer("order-offer-accept-customer", "{\"status\":2000}");
        accept.performClick();
        TestServer.Req offer = awaitSent("order-offer-accept-customer");
        assertEquals("9", offer.form.get("order_received_by"));
        assertEquals("42", offer.form.get("order_id"));
        waitFor(() -> accept.getVisibility() == View.GONE);

        chat.findViewById(R.id.relativeLayoutCall).performClick();
        // Calling opens the dialer rather than placing the call, with the phone extra as a tel
        // URI.
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01999", dial.getDataString());
    }
}
