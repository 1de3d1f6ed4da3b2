/*
 * Robolectric tests of the seller's interest details screen, reached through the app's own
 * navigation. openDetails stubs the interest list with the shared LIST page, starts BaseActivity,
 * taps the bottom-bar entry, clicks the wanted row once it is laid out, and returns the details
 * activity that the tap started. The test uses row 0 (order 31, not yet accepted) and row 1 (order
 * 32, accepted). It checks that the map card is refused for the first and opens
 * MapMakeOrderActivity for the second, and that the chat card hands the buyer's fields to
 * ChatActivity. Constraint.fromPage is static state that the chat tap writes, so the test sets it
 * before tapping.
 */
package com.galriren.amakedaako.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.activity.chat.ChatActivity;
import com.galriren.amakedaako.activity.map.MapMakeOrderActivity;
import com.galriren.amakedaako.fragment.MyInterstedListFragment;
import com.galriren.amakedaako.fragment.MyInterstedListFragmentTest;
import com.galriren.amakedaako.utils.Constraint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The details of one of the seller's interests; map only once accepted, and chat. */
public class MyInterestedDetailsActivityTest extends AppTest {

    /** Opens the My Interest list from the bottom bar and taps a row, as the seller does. */
    public static MyInterestedDetailsActivity openDetails(int row) {
        // Registered before anything starts, so whichever request the list fragment sends is
        // answered with the ten-row LIST page.
        TestServer.answer("seller-interested-order-list", MyInterstedListFragmentTest.LIST);
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // nav_donate is the bottom-bar entry that puts MyInterstedListFragment into
        // main_container.
        base.findViewById(R.id.nav_donate).performClick();
        // Taps the row as soon as My Interest (not Home's list) shows it.
        waitFor(() -> {
            Fragment shown = base.getSupportFragmentManager().findFragmentById(R.id.main_container);
            // findViewHolderForAdapterPosition gives null until the row is laid out, so holder
            // stays null both while another fragment fills main_container and while the list is
            // still empty.
            RecyclerView.ViewHolder holder = shown instanceof MyInterstedListFragment
                    ? ((RecyclerView) shown.getView().findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(row) : null;
            if (holder != null) holder.itemView.performClick();
            // True only after the click, so the wait ends once the row has been tapped and a false
            // poll taps nothing.
            return holder != null;
        });
        // Picks up the details activity that the row tap launched from base.
        return startedActivity(base, MyInterestedDetailsActivity.class);
    }

    @Test
    public void showsTheInterestAndOpensMapOnlyWhenAcceptedAndTheChat() throws Exception {
        // User type "2" is the seller login used by all the seller-side tests.
        login("2");
        MyInterestedDetailsActivity waiting = openDetails(0);
        assertEquals("P31", text(waiting, R.id.txtProductTitle));
        // product_count for order 31 is 31 - 29 = 2.
        assertEquals("Quantity : 2", text(waiting, R.id.txtQuantity));
        assertEquals("B31", text(waiting, R.id.txt_buyer_name));
        waiting.findViewById(R.id.card_map).performClick();
        // Order 31 has order_is_active "0" ((31 + 1) % 2), so the map card starts nothing and only
        // shows the toast checked next.
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertEquals("Please waiting for customer accepted!!!", ShadowToast.getTextOfLatestToast());

        // Row 1 is order 32, whose order_is_active is (32 + 1) % 2 = 1, so it counts as accepted.
        MyInterestedDetailsActivity accepted = openDetails(1);
        accepted.findViewById(R.id.card_map).performClick();
        Intent map = shadowOf(accepted).getNextStartedActivity();
        assertEquals(MapMakeOrderActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the row index 1, not the order id.
        assertEquals(1, map.getIntExtra("position", -1));
        // Set to a non-zero value first so the last assert can show that the chat tap resets it to
        // 0.
        Constraint.fromPage = 1;
        accepted.findViewById(R.id.card_chat).performClick();
        Intent chat = shadowOf(accepted).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // evendId is the order id. userID 132 is 32 + 100, and phone "0132" is "01" followed by
        // the order number, both built by row() in MyInterstedListFragmentTest.
        assertEquals("32", chat.getStringExtra("evendId"));
        assertEquals("132", chat.getStringExtra("userID"));
        assertEquals("B32", chat.getStringExtra("name"));
        assertEquals("0132", chat.getStringExtra("phone"));
        assertEquals(0, Constraint.fromPage);
    }
}
