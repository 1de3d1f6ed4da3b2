/*
 * Tests the notifications list under login "2". page() builds order-list-by-customer stubs in
 * which even ids are already answered. The test opens the list from three entry views, checks each
 * card's title and background tint, and checks that tapping a card opens
 * OrderRequestShowMapActivity at its position. It then loads a second page by scrolling. Last, a
 * BaseActivity started with from 100 must show the server's refusal message somewhere in its
 * window.
 */
package com.galriren.amakedaako.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.activity.map.OrderRequestShowMapActivity;
import com.galriren.amakedaako.holder.AllNotificationHolder;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notifications (requests of other users), their entries, paging, tint and refusal. */
public class NotificationFragmentTest extends AppTest {

    /** A page of requests; every second one is answered already. */
    public static String page(int from, int n) {
        // Requests from to from + n - 1, each with product_count i, name "Buyer" + i, note "Note"
        // + i and title "T" + i.
        StringBuilder s = new StringBuilder("{\"status\":2000,\"data\":[");
        for (int i = from; i < from + n; i++) {
            // Even ids get is_interested "1": id 2 is answered, id 1 is not.
            s.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"is_interested\":\"").append(i % 2 == 0 ? 1 : 0)
                    .append("\",\"user_id\":5,\"child_prod_id\":8,\"product_count\":").append(i)
                    .append(",\"name\":\"Buyer").append(i).append("\",\"order_note\":\"Note").append(i)
                    .append("\",\"lat\":23.8,\"lon\":90.4,\"prod_details\":{\"sub_cat_id\":3,\"title\":\"T").append(i)
                    .append("\",\"cover_pic\":\"x.png\",\"desc\":\"d\"},\"created_at_format\":{\"diffForHumans\":\"now\"}}");
        }
        return s.append("]}").toString();
    }

    @Test
    public void entriesOpenNotificationsWhichPageTintAndOpenTheRequest() throws Exception {
        login("2");
        TestServer.answer("order-list-by-customer", page(1, 10));
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        int[] entries = {R.id.rl_notifcation, R.id.ll_tab_notification, R.id.nav_notification};
        for (int i = 0; i < 3; i++) {
            base.findViewById(R.id.rl_home).performClick();
            base.findViewById(entries[i]).performClick();
            // An effectively final copy of i for the lambda.
            int sent = i + 1;
            waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof NotificationFragment
                    && TestServer.sent("order-list-by-customer").size() == sent
                    && AllNotificationHolder.getAllNotificationHolder().size() == 10);
        }
        assertEquals("1", awaitSent("order-list-by-customer").form.get("pageNo"));
        RecyclerView list = base.findViewById(R.id.recyclerview);
        // More than one child ensures rows 0 and 1 both have holders.
        waitFor(() -> list.getChildCount() > 1);
        for (int row = 0; row < 2; row++) {
            View card = list.findViewHolderForAdapterPosition(row).itemView;
            assertEquals("T" + (row + 1), ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
            // Row 0 is id 1 (is_interested 0) and is tinted red50; row 1 is id 2 (is_interested 1)
            // and is white.
            assertEquals(context.getResources().getColor(row == 1 ? R.color.colorWhite : R.color.red50),
                    ((CardView) card.findViewById(R.id.ll_main)).getCardBackgroundColor().getDefaultColor());
        }
        // The click goes to the ll_main card inside the row, not to itemView.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_main).performClick();
        Intent next = shadowOf(base).getNextStartedActivity();
        assertEquals(OrderRequestShowMapActivity.class.getName(), next.getComponent().getClassName());
        // position is the adapter index of the tapped card.
        assertEquals(1, next.getIntExtra("position", -1));

        TestServer.answer("order-list-by-customer", page(11, 3));
        list.scrollBy(0, 5000);
        // 10 requests from page 1 plus 3 from page 2.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("2", awaitSent("order-list-by-customer").form.get("pageNo"));
        // Index 10 holds the first request of page 2, T11.
        assertEquals("T11", AllNotificationHolder.getNotificationHolder(10).getTitle());

        TestServer.answer("order-list-by-customer", "{\"status\":4004,\"msg\":\"No request near you\"}");
        // A from extra of 100 opens the notifications directly, and this time the server refuses.
        BaseActivity again = Robolectric.buildActivity(BaseActivity.class,
                new Intent(context, BaseActivity.class).putExtra("from", 100)).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        waitFor(() -> {
            // Searches the whole window, so the message is found whatever view shows it.
            again.getWindow().getDecorView().findViewsWithText(shown, "No request near you", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
    }
}
