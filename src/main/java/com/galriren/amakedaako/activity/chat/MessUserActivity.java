/*
 * Loads and lists the users tied to one order, taking the order id from the launching intent's
 * "position" extra. onCreate registers a connectivity receiver and then builds the views;
 * initDaynamicView wires the adapter and pull-to-refresh and fires the first request for page 1.
 * doWebApiRequestForSideProductList posts the request through Volley, and its response listener
 * rebuilds the shared list that the adapter displays. The receiver callbacks show or hide a
 * connection banner, and onDestroy unregisters the receiver.
 */
package com.galriren.amakedaako.activity.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.adapter.OrderUserListAdapter;
import com.galriren.amakedaako.libs.PullRefreshLayout.PullRefreshLayout;
import com.galriren.amakedaako.model.ChatModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.AnimationsUtil;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.NetworkStateReceiver;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The NetworkStateReceiver calls networkAvailable and networkUnavailable on this activity once it
 * is added as a listener in onCreate.
 */
public class MessUserActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    private BusyDialog mBusyDialog;
    private RecyclerView recyclerView;

    private TextView txtTitle;

    /**
     * initDaynamicView replaces this with a fresh list and passes that same instance to the
     * adapter, so the clear and add calls in onResponse change the list the adapter was built
     * with.
     */
    private List<ChatModel> subCategoryModelList = new ArrayList<>();
    private OrderUserListAdapter adapter;
    private Context mContext;
    private PullRefreshLayout mPullRefreshLayout;

    private LinearLayout connection_status;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Defaults to 0 when the extra is absent, and is sent as the order_id request parameter.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        mContext = this;

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // The callbacks touch connection_status, which initUI assigns later in this method;
        // broadcasts are delivered on the main thread after onCreate returns, so the view is set
        // by then.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        initUI();


    }

    private void initUI() {

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Interested User");

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimationsUtil.setSlideOutAnimation(MessUserActivity.this);
            }
        });

        // Must be read before initDaynamicView, because that method fires the first request and
        // getParams reads this field.
        position = getIntent().getIntExtra("position", 0);
        initDaynamicView();
    }


    private void initDaynamicView() {
        subCategoryModelList = new ArrayList<>();
        adapter = new OrderUserListAdapter(this, subCategoryModelList);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        connection_status = (LinearLayout) findViewById(R.id.connection_status);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MessUserActivity.this, 1);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull asks for page 1 again, so a refresh reloads the first page rather than
                // loading more.
                doWebApiRequestForSideProductList(1);
                // The spinner is stopped right away instead of in the response listener; the busy
                // dialog shown by the request covers the wait.
                mPullRefreshLayout.setRefreshing(false);
            }
        });

        doWebApiRequestForSideProductList(1);
    }


    public void doWebApiRequestForSideProductList(final int page) {

        mBusyDialog = new BusyDialog(mContext, false, "Loading");
        mBusyDialog.show();

        // The token is appended to the URL, while order_id, pageNo and limit go in the POST body
        // through getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.ORDER_INTERSTED_LIST + PersistentUser.getToken(mContext), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {

                    Log.w("response_order", "are" + response);
                    try {

                        JSONObject mResponse = new JSONObject(response);
                        int status = mResponse.getInt("status");
                        // The list is cleared, and the adapter told, before the status is checked,
                        // so every parsed response replaces the previous rows instead of appending.
                        subCategoryModelList.clear();
                        adapter.notifyDataSetChanged();

                        // Only status 2000 fills the list; any other status leaves it empty and
                        // shows ll_loading_bar.
                        if (status == 2000) {

                            JSONArray dataJsonObject = mResponse.getJSONArray("data");

                            for (int i = 0; i < dataJsonObject.length(); i++) {

                                ChatModel model = new ChatModel();

                                JSONObject jsonObject = dataJsonObject.getJSONObject(i);
                                model.setOrder_id("" + jsonObject.getString("order_id"));
                                model.setIs_accepted(jsonObject.getInt("is_accepted"));
                                model.setOrder_is_active(jsonObject.getInt("order_is_active"));

                                // If any of these keys is missing, getString or getJSONObject
                                // throws JSONException and the catch below logs it; rows added
                                // before that stay in the list, but the adapter update and the
                                // ll_loading_bar change are skipped.
                                JSONObject jsonpUser_info = jsonObject.getJSONObject("user_info");


                                model.setId("" + jsonpUser_info.getString("id"));
                                model.setFull_name("" + jsonpUser_info.getString("full_name"));
                                model.setProf_pic("" + jsonpUser_info.getString("prof_pic"));
                                model.setPhone("" + jsonpUser_info.getString("phone"));


                                subCategoryModelList.add(model);

                            }
                            // With zero rows ll_loading_bar stays visible; with one or more it is
                            // hidden and the adapter is refreshed.
                            if (subCategoryModelList.size() >= 1) {
                                findViewById(R.id.ll_loading_bar).setVisibility(View.GONE);
                                adapter.updateAdapter(subCategoryModelList);
                                adapter.notifyDataSetChanged();
                            } else
                                findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
                        } else
                            findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the try block, so the dialog is dismissed whether or not parsing
                    // failed.
                    if (mBusyDialog != null) {
                        mBusyDialog.dismis();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP error only the dialog is closed, and the rows already shown
                // stay as they were.
                if (mBusyDialog != null) {
                    mBusyDialog.dismis();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For example, position 5 and page 1 send order_id=5, pageNo=1, limit=10.
                Map<String, String> params = new HashMap<>();
                params.put("order_id", position + "");
                params.put("pageNo", page + "");
                params.put("limit", "10");
                return params;
            }
        };

        // The request is queued on the shared Volley queue, which is fetched with the application
        // context.
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }

    @Override
    public void networkAvailable() {
        // Hides the banner that networkUnavailable shows.
        connection_status.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        connection_status.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught and only logged.
            unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
