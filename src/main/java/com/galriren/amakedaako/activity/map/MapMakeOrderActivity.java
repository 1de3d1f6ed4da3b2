/*
 * Reads one ProductModel from InterestedListHolder at the position passed in the intent, or 0 if
 * none is passed. It fills the request layout with the buyer's name, phone, coordinates and
 * product image. A tap on the map card passes the coordinates to openMap, which
 * OrderRequestShowMapActivity also calls.
 */
package com.galriren.amakedaako.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.holder.InterestedListHolder;
import com.galriren.amakedaako.model.ProductModel;

/**
 * The buyer of an accepted request ("position" into InterestedListHolder): name, phone and place,
 * which opens in the device's map app.
 */
public class MapMakeOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_map);
        final ProductModel model = InterestedListHolder.getmProductHolder(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.txtTitle)).setText("Buyer Location");
        ((TextView) findViewById(R.id.txtProductTitle)).setText(model.getTitle());
        ((TextView) findViewById(R.id.txtQuantity)).setText("Quantity : " + model.getProduct_count());
        ((TextView) findViewById(R.id.txt_buyer_name)).setText(model.getFull_name());
        ((TextView) findViewById(R.id.txt_buyer_phone)).setText(model.getPhone());
        ((TextView) findViewById(R.id.txt_buyer_location)).setText(model.getLat() + ", " + model.getLon());
        // AQuery's two true flags turn on memory and file caching for the image; the cover address
        // is loaded as given, with no base address added.
        new AQuery(this).id(R.id.product_Image).image(model.getCover_pic() + "", true, true);
        // The layout is shared with the request details screen; the note and the Interested button
        // belong only there, so they are hidden here.
        findViewById(R.id.txtNote).setVisibility(View.GONE);
        findViewById(R.id.txt_interested).setVisibility(View.GONE);
        findViewById(R.id.card_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap(MapMakeOrderActivity.this, "" + model.getLat(), "" + model.getLon());
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hands the place to the device's map app, as the chat hands calls to the dialer.
     */
    public static void openMap(Activity activity, String lat, String lon) {
        // The coordinates go both into the geo path and into q, which asks the map app to mark the
        // point. For example, lat 23.8 and lon 90.4 give geo:23.8,90.4?q=23.8,90.4.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon)));
    }
}
