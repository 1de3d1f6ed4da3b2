/*
 * Under the seller login "2", Home still lists products, but a product tap must start nothing.
 * Instead it shows a "Change User Type" dialog whose positive button leads to ProfileActivity. The
 * test stubs a single category with one product so the row and product indexes are both 0.
 */
package com.galriren.amakedaako.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.activity.auth.ProfileActivity;
import com.galriren.amakedaako.holder.AllHomeProductHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** In seller mode a product tap asks to change the user type instead of ordering. */
public class MainProductListAdapterTest extends AppTest {

    @Test
    public void sellerTapOffersProfileInsteadOfOrder() throws Exception {
        AllHomeProductHolder.removedAllProductHolder(); // no categories left from other tests
        // One category with one product yields exactly one row with one child to tap.
        TestServer.answer("get-product-by-main-cat", "{\"status\":2000,\"data\":[{\"id\":2,\"title\":\"Medicine\",\"desc\":\"d\",\"child_products\":"
                + "[{\"id\":21,\"sub_cat_id\":2,\"title\":\"Napa\",\"cover_pic\":\"n.png\",\"desc\":\"x\"}]}]}");
        login("2");
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        RecyclerView home = base.findViewById(R.id.recyclerview);
        waitFor(() -> home.getChildCount() == 1);
        ((RecyclerView) home.getChildAt(0).findViewById(R.id.recycler_products)).getChildAt(0).performClick();
        // A null here shows that the tap did not open the order screen.
        assertNull(shadowOf(base).getNextStartedActivity());
        // Cast to AlertDialog so that its positive button can be fetched and clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Change User Type", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The profile screen is started after the click is handled, so the test waits for the
        // intent.
        waitFor(() -> shadowOf(base).peekNextStartedActivity() != null);
        assertEquals(ProfileActivity.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
    }
}
