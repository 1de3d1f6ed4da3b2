/*
 * Follows a seller, logged in with login("2"), from the interested-order details that
 * openDetails(1) opens to the buyer map screen. It checks the buyer fields and the geo intent the
 * screen fires. The expected name, phone and place come from the data that openDetails serves.
 */
package com.galriren.amakedaako.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.activity.product.MyInterestedDetailsActivity;
import com.galriren.amakedaako.activity.product.MyInterestedDetailsActivityTest;

import org.junit.Test;

/** The accepted buyer's name, phone and place, opened in the map app. */
public class MapMakeOrderActivityTest extends AppTest {

    @Test
    public void showsBuyerAndOpensThePlace() throws Exception {
        login("2");
        MyInterestedDetailsActivity details = MyInterestedDetailsActivityTest.openDetails(1);
        details.findViewById(R.id.card_map).performClick();
        MapMakeOrderActivity map = startedActivity(details, MapMakeOrderActivity.class);
        assertEquals("B32", ((TextView) map.findViewById(R.id.txt_buyer_name)).getText().toString());
        assertEquals("0132", ((TextView) map.findViewById(R.id.txt_buyer_phone)).getText().toString());
        // The place shows as latitude, comma, space, longitude. The intent below drops the space
        // and repeats the pair as the q query.
        assertEquals("23.8, 90.4", ((TextView) map.findViewById(R.id.txt_buyer_location)).getText().toString());
        map.findViewById(R.id.card_map).performClick();
        Intent view = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("geo:23.8,90.4?q=23.8,90.4", view.getDataString());
    }
}
