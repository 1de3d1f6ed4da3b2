/*
 * Checks the "see all" path from the home list: with one category served, tapping its See all link
 * requests that category's sub-products by `cat_id` and lists them in served order. A reload that
 * gets a non-2000 status empties the list, and a later good reload fills it again. Tapping a row
 * replaces the screen with the product grid and passes both ids on.
 */
package com.galriren.amakedaako.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.holder.AllHomeProductHolder;

import org.junit.Test;

/** See all lists a category's sub-products, empties on a refused reload; a tap opens their grid. */
public class SeeAllFragmentTest extends AppTest {

    @Test
    public void seeAllListsSubProductsAndOpensGrid() throws Exception {
        AllHomeProductHolder.removedAllProductHolder(); // no categories left from other tests
        TestServer.answer("get-product-by-main-cat", "{\"status\":2000,\"data\":[{\"id\":2,\"title\":\"Medicine\",\"desc\":\"d\",\"child_products\":[]}]}");
        String subProducts = "{\"status\":2000,\"data\":[{\"id\":21,\"cat_id\":2,\"title\":\"Pain\",\"desc\":\"d\",\"cover_pic\":\"p\"},"
                + "{\"id\":22,\"cat_id\":2,\"title\":\"Fever\",\"desc\":\"d\",\"cover_pic\":\"f\"}]}";
        TestServer.answer("get-sub-product-list", subProducts);
        login("0");
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        RecyclerView home = base.findViewById(R.id.recyclerview);
        // One category is served, so the home list settles at one row.
        waitFor(() -> home.getChildCount() == 1);
        home.getChildAt(0).findViewById(R.id.txtSeeAll).performClick();
        // The See all tap sends the category's id, 2, as the `cat_id` form field.
        assertEquals("2", awaitSent("get-sub-product-list").form.get("cat_id"));
        // The view is looked up again because after the tap `R.id.recyclerview` resolves to the
        // see-all list.
        waitFor(() -> ((RecyclerView) base.findViewById(R.id.recyclerview)).getChildCount() == 2);
        RecyclerView list = base.findViewById(R.id.recyclerview);
        // Row 1 is the second served item, so served order is kept.
        assertEquals("Fever", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        TestServer.answer("get-sub-product-list", "{\"status\":4004}");
        pull(base);
        waitFor(() -> list.getChildCount() == 0);
        TestServer.answer("get-sub-product-list", subProducts);
        pull(base);
        waitFor(() -> list.getChildCount() == 2);

        // Tapping Fever (id 22, `cat_id` 2) shows that the grid receives the parent category as
        // `product_id` and the sub-product's own id as `cat_id`.
        list.getChildAt(1).findViewById(R.id.rl_row_user).performClick();
        waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProductFragment);
        Bundle args = base.getSupportFragmentManager().findFragmentById(R.id.main_container).getArguments();
        assertEquals("2", args.getString("product_id"));
        assertEquals("22", args.getString("cat_id"));
        assertEquals(1, base.getSupportFragmentManager().getBackStackEntryCount());
    }
}
