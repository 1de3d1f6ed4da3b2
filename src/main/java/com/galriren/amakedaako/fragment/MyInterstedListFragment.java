/*
 * Shows the user's interested list as a paged, single-column list. onCreateView sets
 * Constraint.fromPage to 1 and calls initDaynamicView. initDaynamicView resets the endless-scroll
 * state, builds the adapter over the InterestedListHolder list, and wires both endless scrolling
 * and pull-to-refresh to doWebApiRequestForSideProductList. Page 1 empties the holder and shows a
 * busy dialog, while later pages come from onLoadMore and append to the holder. The response
 * callback turns each JSON entry into a ProductModel, refreshes the adapter, then hides the
 * progress bar and the dialog.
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
import com.galriren.amakedaako.adapter.MyInterstedListAdapter;
import com.galriren.amakedaako.holder.InterestedListHolder;
import com.galriren.amakedaako.libs.PullRefreshLayout.PullRefreshLayout;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.Constraint;
import com.galriren.amakedaako.utils.EndlessRecyclerViewScroll;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment Class is used to show the
 * user's interested list
 *
 */

public class MyInterstedListFragment extends Fragment {
    private View view;
    private Context mContext;
    private RecyclerView recyclerView;
    private MyInterstedListAdapter adapter;
    /**
     * A new dialog is created on every request call. It is shown only for page 1 and dismissed in
     * both callbacks.
     */
    private BusyDialog mBusyDialog;
    /**
     * Small bar shown while onLoadMore fetches a further page; hidden once a response or an error
     * arrives.
     */
    private ProgressBar progressBar;
    public PullRefreshLayout mPullRefreshLayout;
    public MyInterstedListFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_main_produt, container, false);
        // Application context, used for the token lookup and the request queue; the adapter and
        // the dialog get the activity instead.
        mContext = getActivity().getApplicationContext();
        // Set to 1 each time the view is created, before any request is sent.
        Constraint.fromPage = 1;
        initDaynamicView();
        return view;

    }

    private void initDaynamicView() {
        // Static reset of EndlessRecyclerViewScroll's state, done before the new scroll listener
        // is attached; pull-to-refresh repeats it before reloading page 1.
        EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
        progressBar = (ProgressBar) view.findViewById(R.id.loading_bar);

        adapter = new MyInterstedListAdapter(getActivity(), InterestedListHolder.getmAllProductHolder());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // A GridLayoutManager with span count 1 lays the items out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener supplies the page to load. For example, page 2 sends pageNo=2 and limit=10,
        // and its entries are appended after page 1's.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                progressBar.setVisibility(View.VISIBLE);
                doWebApiRequestForSideProductList(current_page);
            }
        });

        mPullRefreshLayout =(PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same static reset as at setup, then page 1 is requested, which empties the
                // holder.
                EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
                doWebApiRequestForSideProductList(1);
                // The request is asynchronous, so the indicator is hidden as soon as the request
                // is queued.
                mPullRefreshLayout.setRefreshing(false);
            }
        });

        doWebApiRequestForSideProductList(1);

    }

    /**
     *This Method is used to make an web
     * api request through volley library
     * and fetch all data from api
     * @param page page number to request
     */
    public void doWebApiRequestForSideProductList(final int page){
        mBusyDialog = new BusyDialog(getActivity(),false,"Loading");
        // Only page 1 shows the busy dialog; further pages rely on the progress bar shown in
        // onLoadMore.
        if (page == 1){
            mBusyDialog.show();
            // Page 1 empties the holder, and the list, before the request is sent, so the list is
            // empty until the response arrives. Later pages append to it.
            InterestedListHolder.removedAllProductHolder();
            adapter.notifyDataSetChanged();
        }

        // POST to the interested-list URL with the stored user token appended; page and limit are
        // sent by getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.MY_INTERSTED_LIST + PersistentUser.getToken(mContext), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response !=null){
                    try {
                        JSONObject mResponse = new JSONObject(response);
                       // Only a status of 2000 adds entries. Any other status adds nothing, so
                       // entries from earlier pages remain.
                       if ( mResponse.getInt("status") == 2000){
                           JSONArray dataJsonObject = mResponse.getJSONArray("data");
                           for ( int i = 0; i < dataJsonObject.length(); i++){
                               ProductModel model = new ProductModel();
                               JSONObject jsonObject = dataJsonObject.getJSONObject(i);
                               // Product fields come from the nested prod_details object, while
                               // order fields are read from the entry itself.
                               JSONObject jsonpUser_info = jsonObject.getJSONObject("prod_details");

                               // The model's id holds the order_id, not a product id.
                               model.setId(jsonObject.getInt("order_id"));
                               model.setOrder_is_active(jsonObject.getString("order_is_active"));
                               model.setProduct_count(jsonObject.getInt("product_count"));

                               model.setCat_id(jsonpUser_info.getInt("sub_cat_id"));
                               model.setTitle(jsonpUser_info.getString("title"));
                               model.setDesc(jsonpUser_info.getString("desc"));
                               model.setCover_pic(jsonpUser_info.getString("cover_pic"));

                               // User fields come from order_by_user_infos, and the display time
                               // comes from created_at_format.diffForHumans. Any missing key
                               // throws and ends the loop, and entries appended before it stay.
                               JSONObject order_by_user_infos =  jsonObject.getJSONObject("order_by_user_infos");
                               model.setDateTime( jsonObject.getJSONObject("created_at_format").getString("diffForHumans"));
                               model.setUserID(order_by_user_infos.getInt("id"));
                               model.setFull_name(order_by_user_infos.getString("full_name"));

                               model.setLat(order_by_user_infos.getDouble("lat"));
                               model.setLon(order_by_user_infos.getDouble("lon"));
                               model.setProfil_pic(order_by_user_infos.getString("prof_pic"));
                               model.setPhone(order_by_user_infos.getString("phone"));
                               InterestedListHolder.setmProductHolder(model);

                           }
                       }
                        // At least one held entry hides the loading bar and passes the holder's
                        // list to the adapter; an empty holder shows the bar.
                        if (InterestedListHolder.getmAllProductHolder().size() >= 1){
                            view.findViewById(R.id.ll_loading_bar).setVisibility(View.GONE);
                            adapter.updateAdapter(InterestedListHolder.getmAllProductHolder());
                            adapter.notifyDataSetChanged();
                        }else {
                            view.findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // After a parse failure the refresh indicator is stopped and the adapter
                        // notified, so entries appended before the failure are displayed.
                        mPullRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                        e.printStackTrace();
                    }
                    // Runs after both success and parse failure, but only when the response is
                    // non-null.
                    progressBar.setVisibility(View.GONE);
                    if (mBusyDialog !=null)
                        mBusyDialog.dismis();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mBusyDialog!=null)
                    mBusyDialog.dismis();
                progressBar.setVisibility(View.GONE);
                // The loading bar is shown only when the holder is empty, so a failed later page
                // leaves the bar hidden over entries already loaded.
                view.findViewById(R.id.ll_loading_bar).setVisibility(InterestedListHolder.getmAllProductHolder().isEmpty() ? View.VISIBLE : View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // Form body: the requested page as pageNo, with a fixed limit of 10.
                params.put("pageNo" ,"" + page);
                params.put("limit","10");
                return params;
            }
        };
        // Queued on the singleton's request queue; the callbacks run later, after this method
        // returns.
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }

}
