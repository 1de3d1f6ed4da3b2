/*
 * Lets the user request one product. The product comes from AllHomeProductHolder or
 * AllProductHolder, depending on the "from" extra. The screen shows the product and lets the user
 * adjust a quantity. On submit it checks the location providers, the name and the GPS fix, then
 * POSTs the order through Volley while a BusyDialog is shown. A reply with status 2000 opens
 * PadingOrderActivity with the returned order_id. A NetworkStateReceiver toggles the offline
 * banner between onCreate and onDestroy.
 */
package com.galriren.amakedaako.activity.product;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.holder.AllHomeProductHolder;
import com.galriren.amakedaako.holder.AllProductHolder;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.GPSTracker;
import com.galriren.amakedaako.utils.NetworkStateReceiver;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderProductActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private EditText txtName, txtAddress;
    private TextView txtTitle, txtProductTitle, txtProductDetiels, txt_count;
    private ImageView product_Image;
    private NetworkStateReceiver networkStateReceiver;
    private LinearLayout connection_status;
    private ProductModel model;
    private ProgressBar cover_loader;

    private Context mContext;
    private int position;
    private GPSTracker mGPSTracker;
    private String sPlaceID;
    /**
     * This is the quantity sent as order_count. Plus raises it without a limit. Minus lowers it
     * only while it is 2 or more, so it cannot go below 1.
     */
    private int counter = 1;
    /**
     * Null until the first submit, then replaced with a new dialog on each request. The null
     * checks before dismis() rely on this.
     */
    BusyDialog mBusyDialog = null;
    private int fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_product);
        mContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // A missing "from" extra counts as 0 and selects the home holder branch.
        fromPage = getIntent().getIntExtra("from", 0);
        sPlaceID = getIntent().getStringExtra("placeId");
        // With from 0, the lookup is nested: pre_position picks a home group and position picks a
        // product inside it. For example, pre_position 2 and position 3 give the fourth product of
        // the third group.
        if (fromPage == 0) {
            int mainPostiong = getIntent().getIntExtra("pre_position", 0);
            int subPostion = getIntent().getIntExtra("position", 0);
            model = AllHomeProductHolder.getmProductHolder(mainPostiong).getmProduct().get(subPostion);
        } else {
            // Any other "from" value uses one flat index. This is the only branch that sets the
            // position field.
            position = getIntent().getIntExtra("position", 0);
            model = AllProductHolder.getmProductHolder(position);
        }
        // The tracker is created once here and read only when the order button is pressed.
        mGPSTracker = new GPSTracker(mContext);

        initUI();
    }

    private void initUI() {
        connection_status = (LinearLayout) findViewById(R.id.connection_status);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        txtProductDetiels = (TextView) findViewById(R.id.txtProductDetiels);
        cover_loader = (ProgressBar) findViewById(R.id.cover_loader);
        product_Image = (ImageView) findViewById(R.id.product_Image);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        txtName = (EditText) findViewById(R.id.txtName);
        txtTitle.setText("Place Your Request");
        txtProductTitle.setText(model.getTitle());
        txtProductDetiels.setText(model.getDesc());
        txtName.setText(PersistentUser.GetUserName(mContext));
        // The image URL is AllURL.IMAGE_ULR with the cover pic name appended. The spinner is
        // hidden on both success and failure. Returning false lets Glide apply its normal result
        // to product_Image.
        Glide.with(mContext).load(AllURL.IMAGE_ULR + model.getCover_pic()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                cover_loader.setVisibility(View.GONE);
                return false;
            }
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                cover_loader.setVisibility(View.GONE);
                return false;
            }
        }).into(product_Image);

        findViewById(R.id.ll_pluse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter++;
                txt_count.setText(counter + "");
            }
        });
        findViewById(R.id.ll_minies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a count of 1 the tap does nothing, which keeps the quantity at 1 or more.
                if (counter >= 2) {
                    counter--;
                    txt_count.setText(counter + "");
                }
            }
        });

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This finishes the activity and runs any shared-element return transition first.
                supportFinishAfterTransition();

            }
        });

        findViewById(R.id.txt_order_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the GPS and network providers must be on. Otherwise the user is sent to the
                // system location settings.
                if (canGetLocation()) {
                    String customer_name = txtName.getText().toString().trim();
                    String address = txtAddress.getText().toString().trim();

                    if(customer_name.isEmpty()){
                        Toast.makeText(mContext, "Please enter your name..", Toast.LENGTH_SHORT).show();
                    }else if (mGPSTracker.getLongitude()!=0) {
                        Map<String, String> params = new HashMap<>();
                        // The address is optional. An empty field is sent as an empty order_note.
                        params.put("order_note", "" + address);
                        params.put("sub_cat_id", "" + model.getId());
                        params.put("order_count", "" + counter);
                        params.put("customer_name", customer_name );
                        params.put("lat", "" + mGPSTracker.getLatitude());
                        params.put("lon", "" + mGPSTracker.getLongitude());
                        doWebApiRequestForOrderRequest(params);
                    } else {
                        Toast.makeText(mContext, "Location not ready yeat", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(mContext, "Please Turn On Location", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * Posts params as a form body through getParams to ORDER_PLASE_BY_CUSTOMER, with the stored
     * token appended to the URL. A new BusyDialog is shown first and dismissed once a reply or
     * error is handled.
     */
    public void doWebApiRequestForOrderRequest(final Map<String, String> params) {

        mBusyDialog = new BusyDialog(mContext, false, "Loading");
        mBusyDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.ORDER_PLASE_BY_CUSTOMER + PersistentUser.getToken(mContext), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject mResponse = new JSONObject(response);
                        // Only status 2000 counts as success, and any other status shows "Not
                        // Working". A missing "status" or "data.order_id" throws JSONException,
                        // which the catch below handles.
                        if (mResponse.getInt("status") == 2000) {
                            JSONObject dataResponse = mResponse.getJSONObject("data");
                            PersistentUser.setLogin(mContext);
                            Intent mIntent = new Intent(OrderProductActivity.this, PadingOrderActivity.class);
                            mIntent.putExtra("order_id", dataResponse.getInt("order_id"));
                            startActivity(mIntent);
                            Toast.makeText(mContext, "Your request successful", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(mContext, "Not Working", Toast.LENGTH_SHORT).show();
                        }

                        // The dismissal comes after both status branches, so the dialog closes
                        // whether or not the order succeeded.
                        if (mBusyDialog != null) {
                            mBusyDialog.dismis();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The parse-failure path must dismiss too. Otherwise the dialog would stay
                        // on screen with no further callback to close it.
                        if (mBusyDialog != null) {
                            mBusyDialog.dismis();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a Volley error the dialog is closed, and the user sees no message.
                if (mBusyDialog != null) {
                    mBusyDialog.dismis();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // A timeout of 0 ms is passed on to the HTTP connection. With the default retry count and
        // backoff multiplier kept, the retry budget applies only if a timeout occurs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);

    }

    /**
     * Returns true only when both providers report enabled. An exception from isProviderEnabled
     * leaves that flag false, and so makes the result false.
     */
    private boolean canGetLocation() {
        boolean result = true;
        LocationManager lm = null;
        boolean gps_enabled = false, network_enabled = false;
        if (lm == null)
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // For example, GPS on but network location off gives false, and the order button then
        // opens the location settings.
        if (!gps_enabled || !network_enabled) {
            result = false;
        }
        return result;
    }

    @Override
    public void networkAvailable() {
        connection_status.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        connection_status.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the receiver registered in onCreate. A failure is printed and not rethrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
