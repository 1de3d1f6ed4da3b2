/*
 * Drives the drawer menu built from the get-cat-sub-cat reply. Opening the drawer shows the user
 * header and the collapsed category rows. Expanding one header collapses any other. A sub-category
 * opens the product grid, and a header name opens the see-all screen. The `settle` helper steps
 * the drawer's slide, and `shown` waits for the fragment a tap puts into the main container.
 */
package com.galriren.amakedaako.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.fragment.ProductFragment;
import com.galriren.amakedaako.fragment.SeeAllFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The drawer's menu of categories and sub-categories from get-cat-sub-cat. */
@Config(qualifiers = "h800dp") // the default 470dp screen leaves the menu list no height
public class SideMenuAdapterTest extends AppTest {

    @Test
    public void menuOpensOneHeaderAtATimeAndLeadsToScreens() throws Exception {
        // Two headers are served: Blood with two sub-categories and Medicine with one.
        TestServer.answer("get-cat-sub-cat", "{\"status\":2000,\"data\":[{\"id\":1,\"title\":\"Blood\",\"sub_cat\":[{\"id\":11,\"title\":\"A+\"},"
                + "{\"id\":12,\"title\":\"A-\"}]},{\"id\":2,\"title\":\"Medicine\",\"sub_cat\":[{\"id\":21,\"title\":\"Pain\"}]}]}");
        login("0");
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        DrawerLayout drawer = base.findViewById(R.id.drawer_layout);
        base.findViewById(R.id.ll_menu).performClick();
        // Without stepping the slide here, `isDrawerOpen` would still report the drawer as closed.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Rahim", ((TextView) base.findViewById(R.id.txt_UserName)).getText().toString());
        assertEquals("Donor & Receiver", ((TextView) base.findViewById(R.id.txtUserType)).getText().toString());
        RecyclerView menu = base.findViewById(R.id.main_recycler);
        // Only headers show at first, so the two categories give two rows.
        waitFor(() -> menu.getChildCount() == 2);
        assertEquals("Medicine", text(menu, 1, R.id.item_header_name));

        // Expanding Blood inserts A+ and A-, giving Blood, A+, A-, Medicine, so row 2 is A-.
        menu.getChildAt(0).findViewById(R.id.ll_header).performClick();
        waitFor(() -> menu.getChildCount() == 4);
        assertEquals("A-", text(menu, 2, R.id.item_name));
        // Row 3 is now Medicine, and opening it collapses Blood, giving Blood, Medicine, Pain:
        // three rows, with Pain at row 2.
        menu.getChildAt(3).findViewById(R.id.item_arrow).performClick();
        waitFor(() -> menu.getChildCount() == 3);
        assertEquals("Pain", text(menu, 2, R.id.item_name));

        // Pain (id 21 under Medicine, id 2) opens the grid with the parent id as `product_id` and
        // the sub-category id as `cat_id`.
        menu.getChildAt(2).findViewById(R.id.item_name).performClick();
        Bundle args = shown(base, ProductFragment.class);
        assertEquals("2", args.getString("product_id"));
        assertEquals("21", args.getString("cat_id"));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // After the tap the menu falls back to its two collapsed header rows.
        waitFor(() -> menu.getChildCount() == 2);
        // A header name, unlike its row or arrow, opens see-all for that category, here Blood with
        // id 1.
        menu.getChildAt(0).findViewById(R.id.item_header_name).performClick();
        assertEquals("1", shown(base, SeeAllFragment.class).getString("product_id"));
    }

    /** Runs the drawer's slide: Robolectric draws no frames, so computeScroll is called here. */
    private static void settle(DrawerLayout drawer) {
        // Forty 16 ms steps advance 640 ms of looper time, with one scroll computation per step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Waits until the main container holds a fragment of the given type, then returns that
     * fragment's arguments.
     */
    private static Bundle shown(BaseActivity base, Class<? extends Fragment> type) {
        waitFor(() -> type.isInstance(base.getSupportFragmentManager().findFragmentById(R.id.main_container)));
        return base.getSupportFragmentManager().findFragmentById(R.id.main_container).getArguments();
    }
}
