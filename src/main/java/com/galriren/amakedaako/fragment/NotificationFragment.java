/*
 * Shows notifications as a one-column list paged from a POST endpoint, keeping the rows in
 * AllNotificationHolder, which is reached through static members, rather than in this fragment.
 * initUI wires pull-to-refresh, the adapter and an endless-scroll listener, then requests page 1.
 * doWebApiRequestForSideProductList empties the holder for page 1. Its response listener parses
 * each element into a NotifcationModel, adds it to the holder and hands the holder's list to the
 * adapter. onResume pushes the holder's current contents to the adapter again whenever it is
 * non-empty, so changes made to the holder while the fragment was away appear on return.
 */
package com.galriren.amakedaako.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.adapter.NotificationAdapter;
import com.galriren.amakedaako.holder.AllNotificationHolder;
import com.galriren.amakedaako.libs.PullRefreshLayout.PullRefreshLayout;
import com.galriren.amakedaako.model.NotifcationModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.EndlessRecyclerViewScroll;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private Context mContext;
    private View view;
    private ProgressBar progressBar;
    private BusyDialog mBusyDialog;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private PullRefreshLayout mPullRefreshLayout;
    /**
     * Holds the last parsed notification. Each loop iteration assigns a fresh instance, so the
     * rows added to the holder are separate objects.
     */
    private NotifcationModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Inflate the layout for this fragment
         */
        view = inflater.inflate(R.layout.fragment_main_produt, container, false);
        mContext=getActivity().getApplicationContext();
        initUI();
        return view;
    }


    private void initUI() {
        EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
        progressBar = (ProgressBar) view.findViewById(R.id.loading_bar);

        mPullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 is queued before the scroll reset runs. Volley delivers the response
                // later on the main thread, so the reset still happens before any parsing.
                doWebApiRequestForSideProductList(1);
                EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
                // Stops the pull spinner at once rather than on completion; the busy dialog shown
                // for page 1 covers the wait.
                mPullRefreshLayout.setRefreshing(false);
            }
        });
        // The adapter starts on the holder's current contents, which may still hold rows from an
        // earlier load until the page 1 request below clears them.
        adapter = new NotificationAdapter(getActivity(), AllNotificationHolder.getAllNotificationHolder());

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                progressBar.setVisibility(View.VISIBLE);
                doWebApiRequestForSideProductList(current_page);
            }
        });
        doWebApiRequestForSideProductList(1);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the adapter on each resume when the holder has at least one row; an empty
        // holder leaves the adapter untouched.
        if (AllNotificationHolder.allNotificationHolder.size() >= 1) {
            adapter.updateAdapter(AllNotificationHolder.getAllNotificationHolder());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A page 1 request shows the busy dialog and empties the shared holder, and the list, before
     * sending; later pages only append to it.
     */
    public void doWebApiRequestForSideProductList(final int page) {
        // A new dialog replaces the field on every call, so the callbacks dismiss the one created
        // last; for pages after 1 it is built but never shown.
        mBusyDialog = new BusyDialog(getActivity(), false, "Loading");
        if (page == 1) {
            mBusyDialog.show();
            // The holder is emptied before sending, so a failed page 1 request leaves the list
            // empty rather than showing the previous rows.
            AllNotificationHolder.revmovedAllNotificationHolder();
            adapter.notifyDataSetChanged();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AllURL.ORDER_LIST_NOTICATION + PersistentUser.getToken(mContext),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject mResponse = new JSONObject(response);
                                // A status of 2000 appends rows. Any other status shows the
                                // server's msg text in a Snackbar, and a missing msg key throws
                                // JSONException into the catch below.
                                if (mResponse.getInt("status") == 2000) {
                                    JSONArray dataJsonObject = mResponse.getJSONArray("data");
                                    // Every field is read with getString, which turns a numeric
                                    // JSON value such as an id of 42 into the text "42". A missing
                                    // key, or a missing prod_details or created_at_format object,
                                    // throws and ends the loop, keeping the rows added before it.
                                    for (int i = 0; i < dataJsonObject.length(); i++) {
                                        model=new NotifcationModel();
                                        JSONObject jsonObject = dataJsonObject.getJSONObject(i);
                                        model.setId(jsonObject.getString("id")+"");
                                        model.setIs_interested(jsonObject.getString("is_interested")+"");
                                        model.setUser_id(jsonObject.getString("user_id")+"");
                                        model.setChild_prod_id(jsonObject.getString("child_prod_id")+"");
                                        model.setProduct_count(jsonObject.getString("product_count")+"");
                                        model.setName(jsonObject.getString("name")+"");
                                        model.setOrder_note(jsonObject.getString("order_note")+"");
                                        model.setLat(jsonObject.getString("lat")+"");
                                        model.setLon(jsonObject.getString("lon")+"");
                                        JSONObject jsonprod_details = jsonObject.getJSONObject("prod_details");
                                        JSONObject created_at_format = jsonObject.getJSONObject("created_at_format");
                                        model.setDiffForHumans(created_at_format.getString("diffForHumans")+"");
                                        model.setSub_cat_id(jsonprod_details.getString("sub_cat_id")+"");
                                        model.setTitle(jsonprod_details.getString("title")+"");
                                        model.setCover_pic(jsonprod_details.getString("cover_pic")+"");
                                        model.setDesc(jsonprod_details.getString("desc")+"");
                                        // Rows go straight into the shared holder, so each later
                                        // page appends after the rows of earlier pages.
                                        AllNotificationHolder.setNotificationHolder(model);
                                    }
                                }else {
                                    Snackbar.make(view, mResponse.getString("msg"),
                                            Snackbar.LENGTH_LONG).show();
                                }
                                // The check counts the whole holder, not just this page. If page 2
                                // returns no data after a 10-row page 1, the empty-state view
                                // stays hidden because 10 rows are still held.
                                if (AllNotificationHolder.getAllNotificationHolder().size() >= 1) {
                                    view.findViewById(R.id.ll_loading_bar).setVisibility(View.GONE);
                                    adapter.updateAdapter(AllNotificationHolder.getAllNotificationHolder());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    view.findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure stops the indicators, but rows added to the
                                // holder before the failing element are not passed to
                                // updateAdapter here.
                                mPullRefreshLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                            }
                            // Runs after both a successful parse and a JSONException, so the
                            // dialog is always dismissed once a non-null response arrives.
                            if (mBusyDialog != null) {
                                mBusyDialog.dismis();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mBusyDialog != null) {
                            mBusyDialog.dismis();
                        }
                        // On a network error the empty-state view is shown only if the holder is
                        // empty.
                        progressBar.setVisibility(View.GONE);
                        view.findViewById(R.id.ll_loading_bar).setVisibility(AllNotificationHolder.getAllNotificationHolder().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Page 2 sends pageNo=2 and limit=10 in the POST body, while the token travels in
                // the URL.
                params.put("pageNo", page + "");
                params.put("limit", "10");
                return params;
            }
        };
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }
}
