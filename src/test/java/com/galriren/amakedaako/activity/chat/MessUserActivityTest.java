/*
 * Checks the screen listing users interested in an order. It posts the order id from the position
 * extra, shows each user's row and tints the accepted user's row. On a tap it either opens
 * ChatActivity with that user's details or refuses with a toast. user() builds one list entry
 * where the id gives the name U<id> and phone 01<id>, so each row's expected values follow from
 * its id.
 */
package com.galriren.amakedaako.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The interested users of an order; who may be chatted with. */
public class MessUserActivityTest extends AppTest {

    private static String user(int id, int accepted, int active) {
        // accepted and active go in as JSON numbers, and the three rows below mix them to cover
        // each outcome.
        return "{\"order_id\":42,\"is_accepted\":" + accepted + ",\"order_is_active\":" + active
                + ",\"user_info\":{\"id\":" + id + ",\"full_name\":\"U" + id + "\",\"prof_pic\":\"\",\"phone\":\"01" + id + "\"}}";
    }

    @Test
    public void listsInterestedUsersHighlightsAcceptedAndOpensChatWhenAllowed() throws Exception {
        login("1");
        TestServer.answer("order-interested-list", "{\"status\":2000,\"data\":[" + user(9, 1, 2) + ","
                + user(10, 0, 2) + "," + user(11, 0, 1) + "]}");
        MessUserActivity activity = Robolectric.buildActivity(MessUserActivity.class,
                new Intent(context, MessUserActivity.class).putExtra("position", 42)).setup().get();
        assertEquals("42", awaitSent("order-interested-list").form.get("order_id"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waiting for the third holder ensures the whole list is bound before rows are read.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);

        // Row by row: user 9 is accepted and tinted. User 10 is unaccepted on an order with
        // order_is_active 2 and is refused. User 11 is unaccepted with order_is_active 1 and may
        // still be chatted with.
        int[] colors = {R.color.colorPrimary_transfrent, R.color.colorWhite, R.color.colorWhite};
        String[] chats = {"9", null, "11"};
        for (int row = 0; row < 3; row++) {
            View view = list.findViewHolderForAdapterPosition(row).itemView;
            assertEquals("U" + (9 + row), ((TextView) view.findViewById(R.id.txt_user_name)).getText().toString());
            assertEquals(context.getResources().getColor(colors[row]),
                    ((ColorDrawable) view.findViewById(R.id.ll_main).getBackground()).getColor());
            view.findViewById(R.id.rl_row_user).performClick();
            // getNextStartedActivity removes the intent it returns, so each row's click is checked
            // on its own.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (chats[row] == null) {
                assertNull(next);
                assertEquals("You've already accepted other user", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
                // The position extra, 42, comes back as the chat's evendId string.
                assertEquals("42", next.getStringExtra("evendId"));
                assertEquals(chats[row], next.getStringExtra("userID"));
                assertEquals("U" + chats[row], next.getStringExtra("name"));
                assertEquals("01" + chats[row], next.getStringExtra("phone"));
            }
        }
    }
}
