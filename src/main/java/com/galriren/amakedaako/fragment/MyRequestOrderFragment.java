/*
 * Shows a paged list of orders fetched by POST from AllURL.MY_ORDER_LIST, with the stored user
 * token appended to the URL. onCreateView inflates the layout and calls initDaynamicView. That
 * method builds the adapter on subCategoryModelList, attaches an endless-scroll listener that
 * requests later pages and a pull-to-refresh listener that restarts at page 1, then loads page 1.
 * doWebApiRequestForSideProductList queues the request. Its response listener parses each order
 * into a ProductModel, appends it to the shared list and refreshes the adapter, while the error
 * listener only hides the progress indicators.
 */
package com.galriren.amakedaako.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.galriren.amakedaako.adapter.MyOrderAdapter;
import com.galriren.amakedaako.libs.PullRefreshLayout.PullRefreshLayout;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.EndlessRecyclerViewScroll;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestOrderFragment extends Fragment {
    private Context mContext;
    private View view;
    private ProgressBar progressBar;
    private BusyDialog mBusyDialog;
    /**
     * Rows for every page loaded so far. initDaynamicView replaces it with a fresh list before
     * handing it to the adapter, and each page 1 request clears it.
     */
    private List<ProductModel> subCategoryModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private MyOrderAdapter adapter;
    public PullRefreshLayout mPullRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Inflate the layout for this fragment
         */
        view = inflater.inflate(R.layout.fragment_main_produt, container, false);
        // getActivity() is dereferenced directly, so it must be non-null here. The application
        // context kept in mContext serves the layout manager, the token lookup and the Volley
        // queue.
        mContext = getActivity().getApplicationContext();
        initDaynamicView();
        return view;
    }

    private void initDaynamicView() {
        // Called before the scroll listener below is created and again on each pull-to-refresh, so
        // both fresh starts go through the same reset.
        EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
        progressBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        // A new list replaces the one from the field initializer, and the adapter below is built
        // on this exact list object.
        subCategoryModelList = new ArrayList<>();

        adapter = new MyOrderAdapter(getActivity(), subCategoryModelList);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                progressBar.setVisibility(View.VISIBLE);
                doWebApiRequestForSideProductList(current_page);
            }
        });

        mPullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
                doWebApiRequestForSideProductList(1);
                // The pull spinner stops as soon as the request is queued, not when it completes;
                // the busy dialog shown for page 1 covers the wait.
                mPullRefreshLayout.setRefreshing(false);
            }
        });
        /**
         * Run your loader at the very beginning
         */
        doWebApiRequestForSideProductList(1);
    }

    /**
     * Fetches one page of orders. For page 1 the list is cleared, and the adapter told, before
     * the request is sent, so old rows are gone even if the request then fails.
     */
    public void doWebApiRequestForSideProductList(final int page) {
        // A new dialog is built on every call and replaces the field, so the callbacks dismiss
        // whichever dialog was created last; for pages after 1 it is created but not shown.
        mBusyDialog = new BusyDialog(getActivity(), false, "Loading");
        if (page == 1) {
            mBusyDialog.show();
            subCategoryModelList.clear();
            adapter.notifyDataSetChanged();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AllURL.MY_ORDER_LIST + PersistentUser.getToken(mContext),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject mResponse = new JSONObject(response);
                                // Only a status of 2000 adds rows; any other status leaves the
                                // list as it was and falls through to the empty-state check below.
                                if (mResponse.getInt("status") == 2000) {
                                    JSONArray dataJsonObject = mResponse.getJSONArray("data");
                                    // Each element must hold prod_details and created_at_format
                                    // objects. A missing key or wrong type throws JSONException,
                                    // which ends the loop but leaves the rows already added from
                                    // this page in the list.
                                    for (int i = 0; i < dataJsonObject.length(); i++) {
                                        ProductModel model = new ProductModel();
                                        JSONObject jsonObject = dataJsonObject.getJSONObject(i);
                                        JSONObject jsonpUser_info = jsonObject.getJSONObject("prod_details");
                                        JSONObject created_at_format = jsonObject.getJSONObject("created_at_format");
                                        model.setId(jsonObject.getInt("id"));
                                        model.setTotal_interest(jsonObject.getInt("total_interest"));
                                        model.setIs_active(jsonObject.getString("is_active"));
                                        model.setCat_id(jsonpUser_info.getInt("sub_cat_id"));
                                        model.setTitle(jsonpUser_info.getString("title"));
                                        model.setDesc(jsonpUser_info.getString("desc"));
                                        model.setCover_pic(jsonpUser_info.getString("cover_pic"));
                                        model.setDateTime(created_at_format.getString("diffForHumans"));
                                        subCategoryModelList.add(model);
                                    }
                                }
                                // The ll_loading_bar view is shown only when no rows are held. For
                                // example, page 1 returning an empty data array after the clear
                                // shows it. With 10 rows from page 1 and 10 from page 2, the list
                                // holds 20 and the view stays hidden.
                                if (subCategoryModelList.size() >= 1) {
                                    view.findViewById(R.id.ll_loading_bar).setVisibility(View.GONE);
                                    adapter.updateAdapter(subCategoryModelList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    view.findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                mPullRefreshLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                            // Reached after both a successful parse and a JSONException, so the
                            // dialog is dismissed in either case.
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
                        progressBar.setVisibility(View.GONE);
                        // The empty-state view depends on the rows earlier pages left, so a failed
                        // later page keeps the rows already shown.
                        view.findViewById(R.id.ll_loading_bar).setVisibility(subCategoryModelList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Paging goes in the POST body: page 3 sends pageNo=3 and limit=10, asking for ten
                // orders per page.
                params.put("pageNo", page + "");
                params.put("limit", "10");
                return params;
            }
        };
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);

    }


}
