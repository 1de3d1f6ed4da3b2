/*
 * Starts PadingOrderActivity directly with order_id 31 and checks its heading. A tap on Current
 * request must open BaseActivity titled "Current request", which shows MyRequestOrderFragment, and
 * the tap also finishes the pending screen.
 */
package com.galriren.amakedaako.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.fragment.MyRequestOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pending screen the order screen opens leads to Current request. */
public class PadingOrderActivityTest extends AppTest {

    @Test
    public void pendingOrderLeadsToCurrentRequest() {
        login("0");
        // Built with its own intent rather than through the order flow, so only the order_id extra
        // matters.
        PadingOrderActivity pending = Robolectric.buildActivity(PadingOrderActivity.class,
                new Intent(context, PadingOrderActivity.class).putExtra("order_id", 31)).setup().get();
        // The heading is "Request #" followed by the order_id extra.
        assertEquals("Request #31", ((TextView) pending.findViewById(R.id.txtOrderId)).getText().toString());
        pending.findViewById(R.id.txtCurrentRequest).performClick();
        BaseActivity base = startedActivity(pending, BaseActivity.class);
        assertEquals("Current request", ((TextView) base.findViewById(R.id.txtTitle)).getText().toString());
        // The fragment is placed asynchronously, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyRequestOrderFragment);
        assertTrue(pending.isFinishing());
    }
}
