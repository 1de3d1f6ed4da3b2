/*
 * Checks ordering a product from Home end to end under login "0". The test stubs one category page
 * and the order-place answer, then taps the second product of the Medicine row and checks the
 * extras of the intent that opens OrderProductActivity. On the order screen it walks the quantity
 * stepper, the redirect to location settings while GPS is off, the name check, and the single
 * request carrying the form. Last it checks that the answer's order id reaches
 * PadingOrderActivity.
 */
package com.galriren.amakedaako.activity.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.holder.AllHomeProductHolder;

import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** A product tap on Home opens the order form, which places the request. */
public class OrderProductActivityTest extends AppTest {

    @Test
    public void homeProductIsOrderedWithQuantityNameAndPlace() throws Exception {
        AllHomeProductHolder.removedAllProductHolder(); // no categories left from other tests
        // Single quotes are swapped for double quotes after building. Blood has no products;
        // Medicine holds Napa (id 21) and Ace (id 22).
        TestServer.answer("get-product-by-main-cat", ("{'status':2000,'data':[{'id':1,'title':'Blood','desc':'d','child_products':[]},"
                + "{'id':2,'title':'Medicine','desc':'d','child_products':[{'id':21,'sub_cat_id':2,'title':'Napa','cover_pic':'n','desc':'x'},"
                + "{'id':22,'sub_cat_id':2,'title':'Ace','cover_pic':'a','desc':'y'}]}]}").replace('\'', '"'));
        // order_id 31 is what the pending screen must receive at the end.
        TestServer.answer("order-place-customer", "{\"status\":2000,\"data\":{\"order_id\":31}}");
        login("0");
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        RecyclerView list = base.findViewById(R.id.recyclerview);
        // Two categories give two rows; the wait also covers the asynchronous load.
        waitFor(() -> list.getChildCount() == 2);
        // Row 1 is Medicine, and its child 1 is Ace.
        RecyclerView products = list.getChildAt(1).findViewById(R.id.recycler_products);
        products.getChildAt(1).performClick();
        // peek leaves the intent queued, so startedActivity can still consume it two lines below.
        Intent go = shadowOf(base).peekNextStartedActivity();
        // from 0 marks an order started from Home; the grid in ProductFragmentTest sends 1.
        assertEquals(0, go.getIntExtra("from", -1));
        assertEquals(1, go.getIntExtra("pre_position", -1));
        OrderProductActivity order = startedActivity(base, OrderProductActivity.class);
        assertEquals("Ace", ((TextView) order.findViewById(R.id.txtProductTitle)).getText().toString());

        TextView count = order.findViewById(R.id.txt_count);
        order.findViewById(R.id.ll_minies).performClick();
        // After one minus the count reads 1. Plus, plus, minus then gives 1 + 1 + 1 - 1 = 2, the
        // order_count expected in the form.
        assertEquals("1", count.getText().toString());
        order.findViewById(R.id.ll_pluse).performClick();
        order.findViewById(R.id.ll_pluse).performClick();
        order.findViewById(R.id.ll_minies).performClick();
        assertEquals("2", count.getText().toString());

        ShadowLocationManager gps = shadowOf((LocationManager) order.getSystemService(Context.LOCATION_SERVICE));
        // With the GPS provider off, the order button opens the system location settings instead
        // of sending.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        order.findViewById(R.id.txt_order_button).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(order).getNextStartedActivity().getAction());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.8);
        here.setLongitude(90.4);
        // Both providers are on and GPS has a last known fix, which supplies the lat and lon in
        // the form.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        EditText name = order.findViewById(R.id.txtName);
        // An empty name stops the order with a toast before any request.
        name.setText("");
        order.findViewById(R.id.txt_order_button).performClick();
        assertEquals("Please enter your name..", ShadowToast.getTextOfLatestToast());
        name.setText("Karim");
        ((EditText) order.findViewById(R.id.txtAddress)).setText("Ward 5");
        order.findViewById(R.id.txt_order_button).performClick();
        TestServer.Req req = awaitSent("order-place-customer");
        assertEquals("tok1", req.query.get("token"));
        // Copying into a TreeMap sorts the keys, so the string comparison does not depend on the
        // form map's order. sub_cat_id=22 is Ace's own id rather than its sub_cat_id 2, and
        // order_count=2 comes from the stepper.
        assertEquals("{customer_name=Karim, lat=23.8, lon=90.4, order_count=2, order_note=Ward 5, sub_cat_id=22}",
                new TreeMap<>(req.form).toString());
        // Exactly one request, so the settings redirect and the empty-name click sent nothing.
        assertEquals(1, TestServer.sent("order-place-customer").size());
        // The pending screen only starts after the answer is handled, so the test waits for the
        // intent.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pending = shadowOf(order).getNextStartedActivity();
        assertEquals(PadingOrderActivity.class.getName(), pending.getComponent().getClassName());
        // 31 is the order_id from the stubbed answer.
        assertEquals(31, pending.getIntExtra("order_id", 0));
    }
}
