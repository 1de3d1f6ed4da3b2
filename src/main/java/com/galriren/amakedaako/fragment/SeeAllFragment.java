/*
 * Shows a one-column list of the products that belong to the product_id passed in the arguments,
 * loaded by a single POST for page 1 with up to 10 entries. The reply refills mainproductList,
 * which the adapter also holds, and pull-to-refresh repeats the same request. Tapping an item
 * replaces main_container with a ProductFragment for that product_id and the tapped item's cat_id.
 * The transaction is pushed on the back stack, so Back returns here.
 */
package com.galriren.amakedaako.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.galriren.amakedaako.adapter.SeeAllProductAdapter;
import com.galriren.amakedaako.libs.PullRefreshLayout.PullRefreshLayout;
import com.galriren.amakedaako.model.ProductTitle;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.CustomItemClickListener;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeeAllFragment extends Fragment {

    /**
     * Root view; the response handler toggles ll_loading_bar inside it.
     */
    private View view;
    private Context mContext;
    private SeeAllProductAdapter adapter;
    private BusyDialog mBusyDiaog;
    /**
     * Backing list handed to the adapter; each reply clears and refills it.
     */
    private ArrayList<ProductTitle> mainproductList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Argument sent as the cat_id form field and forwarded to ProductFragment.
     */
    private String product_id = "";
    private String cat_id = "";
    public PullRefreshLayout mPullRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_produt, container, false);
        // The application context serves the adapter, the layout manager, the token lookup and the
        // request queue.
        mContext = getActivity().getApplicationContext();
        initDaynamicView();

        return view;
    }

    /**
     * Reads the arguments, wires refresh, queues the first request and then builds the adapter and
     * list. The adapter is assigned after the request is queued, and the reply handler calls it,
     * so the reply is expected after this method returns.
     */
    private void initDaynamicView(){

        product_id = getArguments().getString("product_id");
        cat_id = getArguments().getString("cat_id");
        mPullRefreshLayout = (PullRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                doWebApiRequestForProductCatagories();
                // The spinner is hidden immediately; the reply does not touch it.
                mPullRefreshLayout.setRefreshing(false);
            }
        });

        doWebApiRequestForProductCatagories();

        adapter = new SeeAllProductAdapter(mContext, mainproductList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String id , String cat_id) {
                Fragment fragment =  new ProductFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from","1");
                bundle.putString("product_id",""+product_id);
                bundle.putString("cat_id",""+cat_id);
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace drops this fragment's view, and addToBackStack lets Back restore it,
                // which runs onCreateView and the request again.
                fragmentTransaction.replace(R.id.main_container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    public void doWebApiRequestForProductCatagories(){


        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.PRODUCT_SUB_PRODUCT_LIST+PersistentUser.getToken(mContext), new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                if(response != null){
                    // The list is cleared for any non-null response, and the adapter told. A
                    // non-2000 status or bad JSON therefore leaves it empty.
                    mainproductList.clear();
                    adapter.notifyDataSetChanged();
                    try {
                        JSONObject object = new JSONObject(response);
                        if(object.getInt("status")==2000){
                            JSONArray array = object.getJSONArray("data");
                            for(int i=0; i<array.length(); i++){
                                ProductTitle mProductModel = new ProductTitle();
                                JSONObject resultObject = array.getJSONObject(i);
                                mProductModel.setId(resultObject.getInt("id"));
                                mProductModel.setTitle(resultObject.getString("title"));
                                mProductModel.setCover_pic(resultObject.getString("cover_pic"));
                                mProductModel.setDesc(resultObject.getString("desc"));
                                mainproductList.add(mProductModel);
                            }

                            // With zero items the loading view stays visible and the list is not
                            // passed to the adapter again; the adapter was already notified of the
                            // clear.
                            if(mainproductList.size()>=1){
                                view.findViewById(R.id.ll_loading_bar).setVisibility(View.GONE);
                                adapter.updateAdapter(mainproductList);
                                adapter.notifyDataSetChanged();

                            }else{
                                view.findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (JSONException e) {
                        // A parse error keeps only the items added before it and skips the
                        // loading-view and adapter update.
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Same endpoint and form fields as ProductFragment's button-row request.
                params.put("cat_id", ""+product_id);
                params.put("pageNo", "1");
                params.put("limit", "10");
                return params;
            }
        };

        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);

    }

}
