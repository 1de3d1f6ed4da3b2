/*
 * Tests the seller's interest list under login "2". LIST is the stub shared with
 * MyInterestedDetailsActivityTest: ten rows, orders 31 to 40. The test opens My Interest from
 * three entry views, going back to Home before each, and requires each opening to send one more
 * request and refill InterestedListHolder with ten rows. It then checks row 1's content and that
 * tapping it opens MyInterestedDetailsActivity with position 1.
 */
package com.galriren.amakedaako.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.activity.product.MyInterestedDetailsActivity;
import com.galriren.amakedaako.holder.InterestedListHolder;

import org.junit.Test;

/** The seller's interest list, its entries and a row tap. */
public class MyInterstedListFragmentTest extends AppTest {

    /** A full page of interests (31..40); the odd orders still wait for the buyer, the even ones were accepted. */
    public static final String LIST = "{\"status\":2000,\"data\":[" + String.join(",",
            java.util.stream.IntStream.rangeClosed(31, 40).mapToObj(MyInterstedListFragmentTest::row).toArray(String[]::new)) + "]}";

    /**
     * Builds one interest. For order 32: order_is_active (32 + 1) % 2 = "1", product_count 32 - 29
     * = 3, buyer id 132, name "B32", title "P32", phone "0132". Order 31 gets "0" and count 2.
     */
    private static String row(int order) {
        return "{\"order_id\":" + order + ",\"order_is_active\":\"" + (order + 1) % 2 + "\",\"product_count\":" + (order - 29)
                + ",\"prod_details\":{\"sub_cat_id\":3,\"title\":\"P" + order + "\",\"desc\":\"d\",\"cover_pic\":\"\"},"
                + "\"order_by_user_infos\":{\"id\":" + (order + 100) + ",\"full_name\":\"B" + order + "\",\"lat\":23.8,"
                + "\"lon\":90.4,\"prof_pic\":\"\",\"phone\":\"01" + order + "\"},\"created_at_format\":{\"diffForHumans\":\"now\"}}";
    }

    @Test
    public void entriesOpenMyInterestFilledFromServerAndRowOpensDetails() throws Exception {
        login("2");
        TestServer.answer("seller-interested-order-list", LIST);
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        // The three views that each lead to My Interest.
        int[] entries = {R.id.rl_bayer_message, R.id.ll_tab_donet, R.id.nav_donate};
        for (int i = 0; i < 3; i++) {
            // Returning to Home first makes each entry a fresh switch, so it sends its own request
            // and the count check below can rise by one.
            base.findViewById(R.id.rl_home).performClick();
            base.findViewById(entries[i]).performClick();
            // An effectively final copy of i, which the lambda needs.
            int sent = i + 1;
            // Requires the right fragment, exactly i + 1 requests so far, and a full holder of 10.
            waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyInterstedListFragment
                    && TestServer.sent("seller-interested-order-list").size() == sent
                    && InterestedListHolder.getmAllProductHolder().size() == 10);
        }
        RecyclerView list = base.findViewById(R.id.recyclerview);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Index 1 holds order 32, whose buyer is "B32".
        assertEquals("B32", InterestedListHolder.getmProductHolder(1).getFull_name());
        assertEquals("P32", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.productName)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(base).getNextStartedActivity();
        assertEquals(MyInterestedDetailsActivity.class.getName(), next.getComponent().getClassName());
        // position is the adapter index of the tapped row.
        assertEquals(1, next.getIntExtra("position", -1));
    }
}
