/*
 * Tests the product screen reached through the side menu under login "0". productScreen stubs one
 * category with one sub-category, expands its header, taps the item and waits for the buttons
 * container. Buttons come from get-sub-product-list and the grid from get-product-by-sub-cat for
 * the selected button's id. The tests cover selection, refusal snackbars, switching buttons, pull
 * reloads, the order screen, a reload that stops at a bad product, and quick double taps. The
 * h800dp qualifier runs every test on a screen 800dp high.
 */
package com.galriren.amakedaako.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.TestServer;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.activity.product.OrderProductActivity;
import com.galriren.amakedaako.holder.AllProductHolder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The product grid under one button per sub-product, reached from the side menu. */
@Config(qualifiers = "h800dp")
public class ProductFragmentTest extends AppTest {
    /**
     * Lets the stubs be written with single quotes.
     */
    private static String j(String json) {
        return json.replace('\'', '"');
    }

    /** An answer of get-product-by-sub-cat; id 0 gives a row without its fields. */
    private static String grid(int... ids) {
        // The prefix "{'status':2000,'data':[" is 23 characters long.
        StringBuilder b = new StringBuilder("{'status':2000,'data':[");
        for (int id : ids) {
            // The length passes 24 only after the first row, so commas fall between rows.
            // grid(103, 0, 104) gives G103, a bare {"id":0} and G104.
            b.append(b.length() > 24 ? "," : "").append(id == 0 ? "{'id':0}" : "{'id':" + id + ",'sub_cat_id':11,'title':'G" + id + "','desc':'d','cover_pic':'c'}");
        }
        return j(b + "]}");
    }

    private BaseActivity productScreen() throws Exception {
        AllProductHolder.removedAllProductHolder(); // no products left from other tests
        // One category, Blood (1), with the sub-category A+ (11).
        TestServer.answer("get-cat-sub-cat", j("{'status':2000,'data':[{'id':1,'title':'Blood','sub_cat':[{'id':11,'title':'A+'}]}]}"));
        login("0");
        BaseActivity base = startedActivity(launch().get(), BaseActivity.class);
        RecyclerView menu = base.findViewById(R.id.main_recycler);
        waitFor(() -> menu.getChildCount() == 1);
        menu.getChildAt(0).findViewById(R.id.ll_header).performClick();
        // Expanding the header adds the A+ item as a second child.
        waitFor(() -> menu.getChildCount() == 2);
        menu.getChildAt(1).findViewById(R.id.item_name).performClick();
        // The container exists only once the product fragment is shown.
        waitFor(() -> base.findViewById(R.id.buttonsContainer) != null);
        return base;
    }

    @Test
    public void buttonsAndGridLoadAndReloadPerButton() throws Exception {
        TestServer.answer("get-sub-product-list", j("{'status':2000,'data':[{'id':11,'cat_id':1,'title':'A+','desc':'d','cover_pic':'c'},"
                + "{'id':12,'cat_id':1,'title':'A-','desc':'d','cover_pic':'c'}]}"));
        TestServer.answer("get-product-by-sub-cat", grid(101, 102));
        BaseActivity base = productScreen();
        ViewGroup buttons = base.findViewById(R.id.buttonsContainer);
        // Two sub-products give three children, with A- at index 2.
        waitFor(() -> buttons.getChildCount() == 3);
        // The buttons are requested with the category id 1 picked in the menu.
        assertEquals("1", awaitSent("get-sub-product-list").form.get("cat_id"));
        assertEquals("A-", ((TextView) ((ViewGroup) buttons.getChildAt(2)).getChildAt(0)).getText().toString());
        // The first button starts selected, and the grid is loaded for its id 11.
        assertTrue(buttons.getChildAt(0).isSelected());
        assertEquals("11", awaitSent("get-product-by-sub-cat").form.get("sub_cat_id"));
        RecyclerView grid = base.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getChildCount() == 2);

        // A refusal's msg is shown in a snackbar.
        TestServer.answer("get-product-by-sub-cat", j("{'status':4004,'msg':'No product here'}"));
        buttons.getChildAt(0).performClick();
        View root = base.findViewById(android.R.id.content);
        waitFor(() -> root.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("No product here", ((TextView) root.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // Whatever the holder keeps after the refusal, the grid shows the same count.
        waitFor(() -> grid.getChildCount() == AllProductHolder.getmAllProductHolder().size());

        TestServer.answer("get-product-by-sub-cat", grid(103));
        // The count before the tap, so the waits below can detect the new requests.
        int sent = TestServer.sent("get-product-by-sub-cat").size();
        buttons.getChildAt(2).performClick();
        waitFor(() -> TestServer.sent("get-product-by-sub-cat").size() > sent);
        // Button 2 is A-, id 12.
        assertEquals("12", awaitSent("get-product-by-sub-cat").form.get("sub_cat_id"));
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("G103", ((TextView) grid.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        pull(base);
        waitFor(() -> TestServer.sent("get-product-by-sub-cat").size() > sent + 1);
        // A pull reloads for the button selected last, 12, not the first one.
        assertEquals("12", awaitSent("get-product-by-sub-cat").form.get("sub_cat_id"));
        grid.getChildAt(0).performClick();
        Intent go = shadowOf(base).peekNextStartedActivity();
        // from 1 marks an order started from the grid; Home sends 0.
        assertEquals(1, go.getIntExtra("from", -1));
        OrderProductActivity order = startedActivity(base, OrderProductActivity.class);
        assertEquals("G103", ((TextView) order.findViewById(R.id.txtProductTitle)).getText().toString());
    }

    @Test
    public void buttonReloadReplacesProductsAndKeepsThoseBeforeABadOne() throws Exception {
        TestServer.answer("get-sub-product-list", j("{'status':2000,'data':[{'id':11,'cat_id':1,'title':'A+','desc':'d','cover_pic':'c'}]}"));
        TestServer.answer("get-product-by-sub-cat", grid(101, 102));
        BaseActivity base = productScreen();
        ViewGroup buttons = base.findViewById(R.id.buttonsContainer);
        waitFor(() -> AllProductHolder.getmAllProductHolder().size() == 2 && buttons.getChildCount() == 1);
        // The bare {"id":0} row stops the reload, so only 103 before it is kept and 104 is
        // dropped.
        TestServer.answer("get-product-by-sub-cat", grid(103, 0, 104));
        buttons.getChildAt(0).performClick();
        waitFor(() -> AllProductHolder.getmAllProductHolder().size() == 1 && AllProductHolder.getmProductHolder(0).getId() == 103);

        // A second tap before the first answer leaves no busy dialog behind.
        int sent = TestServer.sent("get-product-by-sub-cat").size();
        // Two taps in a row, before the first answer arrives.
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(0).performClick();
        // Both taps send a request, and in the end no dialog is still showing.
        waitFor(() -> TestServer.sent("get-product-by-sub-cat").size() == sent + 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
