/*
 * Tests the Current request list under login "0". page() builds my-order-list stubs, and the list
 * is opened through three entry views and through a BaseActivity started with from 101. The test
 * checks that row taps open MessUserActivity and set Constraint.fromPage, and that scrolling loads
 * page 2. A row with no interest must show a toast instead of opening anything, and a refused pull
 * must empty the rows.
 */
package com.galriren.amakedaako.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.activity.chat.MessUserActivity;
import com.galriren.amakedaako.utils.Constraint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Current request, its entries, paging and row taps. */
public class MyRequestOrderFragmentTest extends AppTest {

    /**
     * Orders from to from + n - 1, with total_interest i % 3 and is_active i % 2 + 1. For page(11,
     * 5), ids run 11 to 15, and id 15 has total_interest 0.
     */
    private static String page(int from, int n) {
        StringBuilder s = new StringBuilder("{\"status\":2000,\"data\":[");
        for (int i = from; i < from + n; i++) {
            s.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"total_interest\":").append(i % 3)
                    .append(",\"is_active\":\"").append(i % 2 + 1).append("\",\"prod_details\":{\"sub_cat_id\":3,\"title\":\"T")
                    .append(i).append("\",\"desc\":\"d\",\"cover_pic\":\"\"},\"created_at_format\":{\"diffForHumans\":\"now\"}}");
        }
        return s.append("]}").toString();
    }

    @Test
    public void entriesOpenCurrentRequestWhichPagesAndOpensInterestedUsers() throws Exception {
        login("0");
        TestServer.answer("my-order-list", page(1, 10));
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        // Each entry is preceded by a tap on Home, so every one switches the fragment anew.
        for (int entry : new int[] {R.id.rl_myOrder, R.id.ll_tab_recived, R.id.nav_receive}) {
            base.findViewById(R.id.rl_home).performClick();
            base.findViewById(entry).performClick();
            assertShown(base);
        }
        // A from extra of 101 opens Current request directly in a new BaseActivity.
        assertShown(Robolectric.buildActivity(BaseActivity.class,
                new Intent(context, BaseActivity.class).putExtra("from", 101)).setup().get());

        RecyclerView list = waitForList(base, 10);
        // Rows 0 and 1 are ids 1 and 2, with total_interest 1 and 2, so both open the users
        // screen.
        for (int row = 0; row < 2; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            Intent next = shadowOf(base).getNextStartedActivity();
            assertEquals(MessUserActivity.class.getName(), next.getComponent().getClassName());
            // The extra is row + 1, which here also equals the order id.
            assertEquals(row + 1, next.getIntExtra("position", 0));
            assertEquals(row, Constraint.fromPage);
        }
        assertEquals("1", awaitSent("my-order-list").form.get("pageNo"));
        TestServer.answer("my-order-list", page(11, 5));
        // Scrolling past the last of the 10 rows asks for the next page.
        list.scrollBy(0, 5000);
        // 10 rows from page 1 plus 5 from page 2.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("2", awaitSent("my-order-list").form.get("pageNo"));
        // Every later request, including the pull below, is refused with status 4001.
        TestServer.answer("my-order-list", "{\"status\":4001}");
        list.scrollToPosition(14);
        waitFor(() -> list.findViewHolderForAdapterPosition(14) != null);
        list.findViewHolderForAdapterPosition(14).itemView.performClick();
        // Index 14 is id 15, with total_interest 15 % 3 = 0, so the tap only shows this toast.
        assertEquals("You haven't any interested seller", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(base).getNextStartedActivity());

        // A refused reload empties the rows on screen too.
        pull(base);
        // The refused reload leaves no children in the list, and the empty state shows.
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, base.findViewById(R.id.ll_loading_bar).getVisibility());
    }

    private static void assertShown(BaseActivity a) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyRequestOrderFragment);
    }

    private static RecyclerView waitForList(Activity a, int n) {
        // recyclerview is null until the fragment's view is in place, hence the null check before
        // reading the adapter.
        waitFor(() -> a.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == n);
        return a.findViewById(R.id.recyclerview);
    }
}
