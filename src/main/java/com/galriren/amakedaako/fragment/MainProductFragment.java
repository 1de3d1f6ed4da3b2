/*
 * Shows product categories, each with its child products, in a vertical list filled by one POST
 * request. onCreateView inflates the layout, keeps the application context and calls initUIData.
 * initUIData builds the adapter over the shared AllHomeProductHolder list, wires pull-to-refresh
 * and sends the first request. The response callback rebuilds that holder from the JSON and
 * refreshes the adapter; the loading-bar view is shown whenever no category is held. Taps are
 * forwarded to the host activity, which onAttach requires to implement
 * OnFragmentInteractionListener.
 */
package com.galriren.amakedaako.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.adapter.MainCategoryListAdapter;
import com.galriren.amakedaako.holder.AllHomeProductHolder;
import com.galriren.amakedaako.libs.PullRefreshLayout.PullRefreshLayout;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.model.ProductTitle;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.CustomItemClickListener;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment Class is used to show the
 * main product categories with their products
 *
 */
public class MainProductFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; the request callbacks find the loading bar in it, so it
     * must be set before any request is sent.
     */
    private View view;
    private Context mContext;
    private MainCategoryListAdapter adapter;
    /**
     * Host activity, set in onAttach; the item click callback forwards taps to it.
     */
    private OnFragmentInteractionListener mListener;
    public PullRefreshLayout mPullRefreshLayout;
    private RecyclerView my_recycler_view;
    public MainProductFragment(){

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_main_produt, container, false);
        // Must run before initUIData, because the request sent there reads mContext for the token
        // and the request queue.
        mContext = getActivity().getApplicationContext();
        initUIData();
        return view;

    }



    private void initUIData(){
        my_recycler_view = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on each notify.
        my_recycler_view.setHasFixedSize(true);
        // The adapter is built over the holder's current list. A tap passes the item's id and
        // cat_id strings to the host; the position is not used.
        adapter = new MainCategoryListAdapter(getActivity(), AllHomeProductHolder.getmAllProductHolder(), new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String id, String cat_id) {
                mListener.messageFromParentFragmentToBaseActivity(id , cat_id);
            }
        });
        my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        my_recycler_view.setAdapter(adapter);
        mPullRefreshLayout =(PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, and the response replaces the held categories.
                doWebApiRequestForSideProductList(1);
                // The request is asynchronous, so the refresh indicator is hidden as soon as the
                // request is queued, not when data arrives.
                mPullRefreshLayout.setRefreshing(false);
            }
        });
        // First load when the view is created; every call in this file asks for page 1.
        doWebApiRequestForSideProductList(1);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface, otherwise attaching throws, so an attached
        // fragment always has mListener set.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
        void messageFromParentFragmentToBaseActivity(String id , String cat_id);
    }

    /**
     * This Method make a request that fetch
     * all data from web api;
     * @param page page number to request
     */
    public void doWebApiRequestForSideProductList(final int page){

        // POST to the main-category URL with the stored user token appended; page and limit travel
        // as form parameters from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.PRODUCT_MAIN_CATEGORY + PersistentUser.getToken(mContext), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null){
                    try {
                        // The holder is cleared before parsing, and the adapter told, so each
                        // response replaces the list instead of appending. If a JSONException
                        // stops the parse, the holder keeps only the categories added before it.
                        AllHomeProductHolder.removedAllProductHolder();
                        adapter.notifyDataSetChanged();
                        JSONObject jsonResponse = new JSONObject(response);
                       // Only a status of 2000 leads to parsing. Any other status leaves the
                       // holder empty, so the branch below shows the loading bar.
                       if ( jsonResponse.getInt("status") == 2000){
                           JSONArray jsonDataArray = jsonResponse.getJSONArray("data");
                           int numberOfItemsInResp = jsonDataArray.length();
                           // Each category supplies id, title and desc, and its child_products
                           // array becomes a list of ProductModel. A missing key throws
                           // JSONException and ends the loop.
                           for (int i = 0; i < numberOfItemsInResp; i++) {
                               ProductTitle model = new ProductTitle();
                               JSONObject resultObject = jsonDataArray.getJSONObject(i);
                               model.setId(resultObject.getInt("id"));
                               model.setTitle(resultObject.getString("title"));
                               model.setDesc(resultObject.getString("desc"));
                               JSONArray child_productsJSONArray = resultObject.getJSONArray("child_products");
                               ArrayList<ProductModel> mProductArray = new ArrayList<>();
                               for (int j = 0; j < child_productsJSONArray.length(); j++) {
                                   ProductModel mProduct = new ProductModel();
                                   JSONObject jsonObject = child_productsJSONArray.getJSONObject(j);
                                   mProduct.setId(jsonObject.getInt("id"));
                                   // The product's cat_id is taken from the JSON field sub_cat_id.
                                   mProduct.setCat_id(jsonObject.getInt("sub_cat_id"));
                                   mProduct.setTitle(jsonObject.getString("title"));
                                   mProduct.setCover_pic(jsonObject.getString("cover_pic"));
                                   mProduct.setDesc(jsonObject.getString("desc"));
                                   mProductArray.add(mProduct);
                               }
                               model.setmProduct(mProductArray);
                               // Categories are appended in response order, so the list follows
                               // the order of the data array.
                               AllHomeProductHolder.setmProductHolder(model);
                           }
                       }
                        // With one or more categories held, the bar is hidden and the adapter gets
                        // the holder's list. With none, e.g. an empty data array, the bar is
                        // shown.
                        if (AllHomeProductHolder.getmAllProductHolder().size() >= 1){
                            view.findViewById(R.id.ll_loading_bar).setVisibility(View.GONE);
                            adapter.udpateAdapterData(AllHomeProductHolder.getmAllProductHolder());
                            adapter.notifyDataSetChanged();
                        }else {
                            view.findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // The parse error is only logged, and the loading bar keeps its previous
                        // visibility.
                        e.printStackTrace();
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the loading bar is shown, whatever the holder
                // holds.
                view.findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form body; for page 1 this sends pageNo=1 and limit=10.
                Map<String,String> params = new HashMap<>();
                params.put("pageNo" ,"" + page);
                params.put("limit","10");
                return params;
            }
        };
        // Queued on the singleton's request queue; the callbacks run later, after this method has
        // returned.
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }



}
