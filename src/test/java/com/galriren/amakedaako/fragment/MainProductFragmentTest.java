/*
 * Tests Home's category list fed by get-product-by-main-cat under login "0". answer() builds the
 * stub from short "id:title" specs, and home() clears the static category holder before starting
 * BaseActivity. The first test goes from the empty state to two categories after a pull, then
 * checks the row contents and the See all screen. The second checks that a pull replaces the list,
 * stops at a category lacking its fields, and that a refusal empties both holder and list. pull is
 * an AppTest helper.
 */
package com.galriren.amakedaako.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.holder.AllHomeProductHolder;

import org.junit.Test;

/** Home lists get-product-by-main-cat's categories with their products. */
public class MainProductFragmentTest extends AppTest {
    /**
     * Each spec "id:title" becomes a category with one child product. A bare id such as "5" gives
     * only {"id":5}, with no title or products.
     */
    private static void answer(String... cats) {
        StringBuilder data = new StringBuilder();
        for (String c : cats) {
            String[] f = c.split(":");
            // A comma goes before every entry but the first. For "2:Medicine" the child id is the
            // string concatenation "2" + "1" = 21, and its title is "P2".
            data.append(data.length() > 0 ? "," : "").append(f.length == 1 ? "{'id':" + c + "}" : "{'id':" + f[0] + ",'title':'" + f[1]
                    + "','desc':'d','child_products':[{'id':" + f[0] + "1,'sub_cat_id':" + f[0] + ",'title':'P" + f[0] + "','cover_pic':'p','desc':'pd'}]}");
        }
        TestServer.answer("get-product-by-main-cat", ("{'status':2000,'data':[" + data + "]}").replace('\'', '"'));
    }

    private BaseActivity home() throws Exception {
        AllHomeProductHolder.removedAllProductHolder(); // no categories left from other tests
        login("0");
        return startedActivity(launch().get(), BaseActivity.class);
    }

    @Test
    public void homeShowsEmptyThenCategoriesOnPullAndOpensSeeAll() throws Exception {
        // An empty data array, so Home has no categories at start.
        answer();
        BaseActivity base = home();
        View empty = base.findViewById(R.id.ll_loading_bar);
        // With no categories, ll_loading_bar is the visible empty state.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        answer("1:Blood", "2:Medicine");
        pull(base);
        // The second request is the pull's; the first was sent when Home started.
        waitFor(() -> TestServer.sent("get-product-by-main-cat").size() == 2);
        // A pull reloads from pageNo 1.
        assertEquals("1", awaitSent("get-product-by-main-cat").form.get("pageNo"));
        RecyclerView list = base.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 2);
        // The empty state hides once rows exist.
        assertEquals(View.GONE, empty.getVisibility());
        View row = list.getChildAt(1);
        assertEquals("Medicine", ((TextView) row.findViewById(R.id.txtCategoryTitle)).getText().toString());
        RecyclerView products = row.findViewById(R.id.recycler_products);
        // "P2" is the child title answer() built from id 2.
        assertEquals("P2", ((TextView) products.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        row.findViewById(R.id.txtSeeAll).performClick();
        // See all replaces the fragment in main_container.
        waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SeeAllFragment);
        // product_id carries the category id 2 as a string.
        assertEquals("2", base.getSupportFragmentManager().findFragmentById(R.id.main_container).getArguments().getString("product_id"));
        // The header shows the title "Blood Type", and the menu icon becomes the ic_back_lift
        // drawable.
        assertEquals("Blood Type", ((TextView) base.findViewById(R.id.txtTitle)).getText().toString());
        ImageView icon = base.findViewById(R.id.image_menu);
        assertEquals(R.drawable.ic_back_lift, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullReplacesCategoriesKeepsThoseBeforeABadOneAndARefusalEmptiesTheList() throws Exception {
        answer("1:Blood", "2:Medicine");
        BaseActivity base = home();
        RecyclerView list = base.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 2);
        // The bare "5" has no fields, so only Food (3) survives: Oil after it is dropped, and
        // Blood and Medicine are replaced.
        answer("3:Food", "5", "4:Oil");
        pull(base);
        // The holder is checked directly, since it is static and the list reads from it.
        waitFor(() -> AllHomeProductHolder.getmAllProductHolder().size() == 1 && AllHomeProductHolder.getmProductHolder(0).getId() == 3);
        waitFor(() -> list.getChildCount() == 1);

        // Status 4004 is a refusal, not a page of data.
        TestServer.answer("get-product-by-main-cat", "{\"status\":4004,\"msg\":\"Try later\"}");
        pull(base);
        // A refusal clears the holder and the rows, and the empty state shows again.
        waitFor(() -> AllHomeProductHolder.getmAllProductHolder().isEmpty() && list.getChildCount() == 0);
        assertEquals(View.VISIBLE, base.findViewById(R.id.ll_loading_bar).getVisibility());
    }
}
