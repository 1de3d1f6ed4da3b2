/*
 * Launches the home screen with from set to 100, which shows a notification list fed by one page
 * of ten requests. It taps the first request and checks the request screen: its fields, the geo
 * intent for its place, and the interest it sends. After the interest post succeeds, the
 * AllNotificationHolder entry for that row is marked as interested.
 */
package com.galriren.amakedaako.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.fragment.NotificationFragmentTest;
import com.galriren.amakedaako.holder.AllNotificationHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A seller opens a request from the notifications, sees it and its place, and answers it. */
public class OrderRequestShowMapActivityTest extends AppTest {

    @Test
    public void showsTheTappedRequestOpensItsPlaceAndSendsInterest() throws Exception {
        login("2");
        // The first entry's values all carry the number 1, which is also the order id the interest
        // post sends.
        TestServer.answer("order-list-by-customer", NotificationFragmentTest.page(1, 10));
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class,
                new Intent(context, BaseActivity.class).putExtra("from", 100)).setup().get();
        RecyclerView list = base.findViewById(R.id.recyclerview);
        // Both the first holder and a count of ten are awaited, so the whole page has loaded
        // before the tap.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() == 10);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderRequestShowMapActivity request = startedActivity(base, OrderRequestShowMapActivity.class);

        assertEquals("T1", text(request, R.id.txtProductTitle));
        assertEquals("Quantity : 1", text(request, R.id.txtQuantity));
        assertEquals("Buyer1", text(request, R.id.txt_buyer_name));
        assertEquals("Note1", text(request, R.id.txtNote));
        assertEquals("23.8, 90.4", text(request, R.id.txt_buyer_location));
        request.findViewById(R.id.card_map).performClick();
        Intent map = shadowOf(request).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:23.8,90.4?q=23.8,90.4", map.getDataString());

        TestServer.answer("order-interested-by-seller", "{\"status\":2000}");
        request.findViewById(R.id.txt_interested).performClick();
        // The interest post names the tapped order. Success sets that entry's is_interested to 1
        // and shows a toast.
        assertEquals("1", awaitSent("order-interested-by-seller").form.get("order_id"));
        waitFor(() -> "1".equals(AllNotificationHolder.getNotificationHolder(0).getIs_interested()));
        assertEquals("Your interest is sent", ShadowToast.getTextOfLatestToast());
    }
}
