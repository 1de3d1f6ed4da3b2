/*
 * Shows a row of circular product buttons above a two-column product grid. onCreateView posts one
 * request for the product list of the passed product_id, and the reply fills productArrayList and
 * builds the buttons with the first one selected. Every onResume rebuilds the grid's adapter and
 * pull-to-refresh and loads page 1 of products for cat_id. resposneData then fills the shared
 * AllProductHolder and feeds the adapter. Tapping a button stores that product's id in cat_id and
 * reloads the grid, so later refreshes and resumes use the tapped id.
 */
package com.galriren.amakedaako.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.adapter.ProductListAdapter;
import com.galriren.amakedaako.holder.AllProductHolder;
import com.galriren.amakedaako.libs.PullRefreshLayout.PullRefreshLayout;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.EndlessRecyclerViewScroll;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements View.OnTouchListener {

    /**
     * Root view from onCreateView; the response handlers look up the loading views in it and
     * anchor Snackbars on it.
     */
    private View view;
    private Context mContext;
    private ProductListAdapter adapter;
    /**
     * Id from the arguments, sent as the cat_id form field when requesting the button row.
     */
    private String product_id = "";
    /**
     * Id whose products fill the grid; it starts from the arguments and is replaced by each button
     * tap.
     */
    private String cat_id = "";
    private ProgressBar progressBar;
    private ViewGroup buttonsContainer;
    /**
     * Button host currently marked selected; null until initDaynamicView selects the first one.
     */
    private ViewGroup activeButton = null;
    /**
     * Items behind the button row; each button's view id is its index in this list.
     */
    private ArrayList<ProductModel> productArrayList= new ArrayList<>();
    /**
     * Dialog of the latest grid request, replaced on every call to
     * doWebApiRequestForSubProductCatagories.
     */
    BusyDialog mBusyDialog = null;
    private RecyclerView recyclerView;
    private PullRefreshLayout mPullRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        // The application context serves the token lookup, the request queue and the spacer views.
        mContext = getActivity().getApplicationContext();
        product_id = getArguments().getString("product_id");
        cat_id = getArguments().getString("cat_id");
        buttonsContainer = (ViewGroup) view.findViewById(R.id.buttonsContainer);
        // The button row is requested once per view creation, whereas the grid is reloaded on
        // every resume.
        doWebApiRequestForProductCatagories();
        return view;
    }

    /**
     * Runs on every resume: resets the endless-scroll state, wires pull-to-refresh, queues page 1
     * of the grid and attaches a fresh adapter over the AllProductHolder list. The request is
     * queued before adapter is assigned, so resposneData relies on the reply being handled after
     * this method has finished.
     */
    private void initUI(){

        EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
        progressBar = (ProgressBar)view.findViewById(R.id.loading_bar);

        mPullRefreshLayout = (PullRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
                doWebApiRequestForSubProductCatagories(1,cat_id);
                // The spinner is hidden at once rather than on reply; the response callback also
                // clears it.
                mPullRefreshLayout.setRefreshing(false);
            }
        });

        doWebApiRequestForSubProductCatagories(1, cat_id);

        adapter = new ProductListAdapter(getActivity(), AllProductHolder.getmAllProductHolder());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Two columns, so a full page of ten items fills five rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUI();
    }


    /**
     * Moves the selected state to buttonHost and unselects the previous host; calling it with the
     * already selected host does nothing.
     */
    @SuppressLint("NewApi")
    private void selectButton(ViewGroup buttonHost) {
        if (buttonHost != activeButton) {
            if (activeButton != null) {
                activeButton.setSelected(false);
                activeButton = null;
            }
            activeButton = buttonHost;
            activeButton.setSelected(true);
        }
    }


    /**
     * Shared listener for all button hosts. On press it moves the ripple hotspot of the host's
     * first child background to the finger position; on release it selects the host. Returning
     * false leaves the event unconsumed, so the host's click listener still runs.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ViewGroup) view).getChildAt(0).getBackground().setHotspot(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                selectButton((ViewGroup) view);
                break;
        }
        return false;
    }


    /**
     * Only page 1 shows the busy dialog; later pages load without it. Each call closes and
     * replaces mBusyDialog, and that field is the dialog the error listeners dismiss.
     */
    public void doWebApiRequestForSubProductCatagories(final int page , final String cat_id){
        if(mBusyDialog!=null)
            mBusyDialog.dismis();
        mBusyDialog = new BusyDialog(getActivity(), false, "Loading");
        if (page == 1)
            mBusyDialog.show();
        // The user token is appended to the URL, while the category id, page and page size of 10
        // go as POST form fields from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.PRODUCT_SUB_CATEGORY+ PersistentUser.getToken(mContext), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response != null){
                    // resposneData updates the grid first; the reply is then parsed again only to
                    // show the server's msg for a status other than 2000 and to hide the progress
                    // bar.
                    resposneData(response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if(object.getInt("status")!=2000) {
                            Snackbar.make(view, object.getString("msg"), Snackbar.LENGTH_LONG).show();
                        }
                        progressBar.setVisibility(View.GONE);
                    }catch (Exception e){
                        // Bad JSON skips hiding the progress bar but still stops the refresh
                        // spinner.
                        mPullRefreshLayout.setRefreshing(false);
                    }

                    // The dialog is closed for any non-null reply, whatever its status.
                    if(mBusyDialog!=null)
                        mBusyDialog.dismis();
                    mPullRefreshLayout.setRefreshing(false);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog; the grid keeps its previous items.
                if(mBusyDialog!=null)
                    mBusyDialog.dismis();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Page numbers start at 1; for page 3 the form carries pageNo=3 and limit=10.
                params.put("sub_cat_id", ""+cat_id);
                params.put("pageNo", ""+page);
                params.put("limit", "10");
                return params;
            }
        };

        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }


    /**
     * Requests the list that becomes the button row, always page 1 with up to 10 entries, keyed by
     * product_id sent as cat_id. Replies go to resposProductList.
     */
    public void doWebApiRequestForProductCatagories(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.PRODUCT_SUB_PRODUCT_LIST+PersistentUser.getToken(mContext), new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                if(response != null){
                    resposProductList(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This request never shows a dialog itself; it only closes one left by a grid
                // request.
                if(mBusyDialog!=null)
                    mBusyDialog.dismis();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cat_id", ""+product_id);
                params.put("pageNo", "1");
                params.put("limit", "10");
                return params;
            }
        };

        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }

    /**
     * On status 2000 it replaces productArrayList with the data array and builds the buttons; any
     * other status leaves everything unchanged. A JSON error part way through the array leaves the
     * list partly refilled and builds no buttons.
     */
    public void resposProductList(String response){
        try {
            JSONObject object= new JSONObject(response);
            if(object.getInt("status")==2000){

                productArrayList.clear();

                JSONArray dataarray = object.getJSONArray("data");
                for(int i=0;i<dataarray.length(); i++){
                    JSONObject resultObject = dataarray.getJSONObject(i);
                    ProductModel mProductModel= new ProductModel();
                    mProductModel.setId(resultObject.getInt("id"));
                    // Here the parent id comes from the cat_id key; resposneData reads sub_cat_id
                    // instead.
                    mProductModel.setCat_id(resultObject.getInt("cat_id"));
                    mProductModel.setTitle(resultObject.getString("title"));
                    mProductModel.setDesc(resultObject.getString("desc"));
                    mProductModel.setCover_pic(resultObject.getString("cover_pic"));
                    productArrayList.add(mProductModel);

                }
               initDaynamicView();

            }

        } catch (JSONException e) {

        }
    }

    /**
     * Adds one circular button per product to buttonsContainer, with a 10 by 10 pixel Space
     * between neighbours, then selects child 0. Into an empty container, three products give
     * button, space, button, space, button, so child 0 is the first button.
     */
    private void initDaynamicView(){

        for (int i = 0; i < productArrayList.size(); i++) {

            // Inflate the view of a circular button from the xml defining it
            final ViewGroup buttonHost = (ViewGroup) getLayoutInflater().inflate(R.layout.circular_button_layout, buttonsContainer, false);

            final TextView button = (TextView) buttonHost.getChildAt(0);
            button.setText(""+productArrayList.get(i).getTitle());

            // Assign an ID so we remember its index inside the parent
            buttonHost.setId(i);
            // The fragment's onTouch handles the ripple position and selection; the click listener
            // below handles the reload.
            buttonHost.setOnTouchListener(this);

            buttonHost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                            // The host's id is its position in productArrayList, not in
                            // buttonsContainer, because spacers sit between buttons. A tap reloads
                            // page 1 of the grid for that product's id, which a pull then reloads.
                            cat_id = ""+ productArrayList.get(buttonHost.getId()).getId();
                            doWebApiRequestForSubProductCatagories(1, cat_id);
                }
            });


            buttonsContainer.addView(buttonHost);

            // Add a separator for subsequent buttons
            if (i != productArrayList.size() - 1) {
                Space v = new Space(mContext);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10, 10); // In pixels
                buttonsContainer.addView(v, layoutParams);
            }


        }
        selectButton((ViewGroup) buttonsContainer.getChildAt(0));
    }

    /**
     * Replaces the shared AllProductHolder contents with the page in the reply and refreshes the
     * grid. Because the holder is cleared first, each page reply replaces the grid rather than
     * extending it. The ll_loading_bar view is hidden when at least one product arrived and shown
     * when the data array is empty.
     */
    public void resposneData(String response){
        try {
            JSONObject object= new JSONObject(response);
            if(object.getInt("status")==2000){

                AllProductHolder.removedAllProductHolder();

                JSONArray dataarray = object.getJSONArray("data");
                for(int i=0;i<dataarray.length(); i++){
                    JSONObject resultObject = dataarray.getJSONObject(i);
                    ProductModel mProductModel= new ProductModel();
                    mProductModel.setId(resultObject.getInt("id"));
                    // The holder's cat_id field takes sub_cat_id from this reply.
                    mProductModel.setCat_id(resultObject.getInt("sub_cat_id"));
                    mProductModel.setTitle(resultObject.getString("title"));
                    mProductModel.setDesc(resultObject.getString("desc"));
                    mProductModel.setCover_pic(resultObject.getString("cover_pic"));

                    AllProductHolder.setmProductHolder(mProductModel);
                }

                if(AllProductHolder.getmAllProductHolder().size()>=1){
                    view.findViewById(R.id.ll_loading_bar).setVisibility(View.GONE);
                }else{
                    view.findViewById(R.id.ll_loading_bar).setVisibility(View.VISIBLE);
                }

                adapter.updateProductList(AllProductHolder.getmAllProductHolder());
                adapter.notifyDataSetChanged();

            }else{
                // Any other status empties the holder and the grid.
                AllProductHolder.removedAllProductHolder();
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {

        }
    }
}
