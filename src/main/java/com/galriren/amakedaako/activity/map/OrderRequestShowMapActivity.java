/*
 * Reads one NotifcationModel from AllNotificationHolder by the intent's position, or 0 if none is
 * passed. It shows the title, quantity, requester name, note, coordinates and image in the layout
 * MapMakeOrderActivity also uses. The map card reuses MapMakeOrderActivity.openMap with the
 * model's text coordinates. The Interested button posts the request's id to the order-accept
 * address, with the session token appended. On a status of 2000, the model's is_interested becomes
 * "1".
 */
package com.galriren.amakedaako.activity.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidquery.AQuery;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.holder.AllNotificationHolder;
import com.galriren.amakedaako.model.NotifcationModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of another user ("position" into AllNotificationHolder) with its place; a seller
 * answers it with "Interested".
 */
public class OrderRequestShowMapActivity extends AppCompatActivity {
    private Context mContext;
    /**
     * Kept as a field because the click listeners and the request's getParams read it after
     * onCreate returns.
     */
    private NotifcationModel model;
    /**
     * Created for each request and dismissed at the start of both the success and the error
     * listener.
     */
    private BusyDialog mBusyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_map);
        mContext = this;
        model = AllNotificationHolder.getNotificationHolder(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.txtTitle)).setText("Request Details");
        ((TextView) findViewById(R.id.txtProductTitle)).setText(model.getTitle());
        ((TextView) findViewById(R.id.txtQuantity)).setText("Quantity : " + model.getProduct_count());
        ((TextView) findViewById(R.id.txt_buyer_name)).setText(model.getName());
        ((TextView) findViewById(R.id.txtNote)).setText(model.getOrder_note());
        ((TextView) findViewById(R.id.txt_buyer_location)).setText(model.getLat() + ", " + model.getLon());
        // This model's cover picture is joined onto AllURL.IMAGE_ULR before loading; the two flags
        // turn on memory and file caching.
        new AQuery(this).id(R.id.product_Image).image(AllURL.IMAGE_ULR + model.getCover_pic(), true, true);
        // This model carries no phone, so the phone line is hidden; the note and the Interested
        // button stay visible.
        findViewById(R.id.txt_buyer_phone).setVisibility(View.GONE);
        findViewById(R.id.card_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here lat and lon are already text and are passed on as they were received.
                MapMakeOrderActivity.openMap(OrderRequestShowMapActivity.this, model.getLat(), model.getLon());
            }
        });
        findViewById(R.id.txt_interested).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWebApiRequestForInterested();
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void doWebApiRequestForInterested() {
        mBusyDialog = new BusyDialog(mContext, false, "Loading");
        mBusyDialog.show();
        // The token is part of the address; the body carries only order_id, which getParams
        // builds.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.ORDER_ACCEPT + PersistentUser.getToken(mContext),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mBusyDialog.dismis();
                        try {
                            if (new JSONObject(response).getInt("status") == 2000) {
                                // Marks the model itself, so code that later reads is_interested
                                // from this object sees the interest as sent; the screen stays
                                // open.
                                model.setIs_interested("1");
                                Toast.makeText(mContext, "Your interest is sent", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "Not Working", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog; no message is shown and the model is
                // unchanged.
                mBusyDialog.dismis();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request, so it uses the model's id at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("order_id", model.getId());
                return params;
            }
        };
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }
}
