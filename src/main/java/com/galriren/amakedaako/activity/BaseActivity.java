/*
 * Hosts the main screen: a drawer side menu, a bottom navigation bar and one fragment container
 * whose content selecteddeselectedTab or the category handlers swap. onCreate calls initUI, which
 * builds the side menu before wiring clicks, picks the first screen from the "from" extra and
 * requests the category list for the menu adapter. The int field drowerOpenCloas is shared by the
 * navigation paths: at 1 the menu button opens the drawer and Back finishes, at 0 both return to
 * Home. A connectivity receiver toggles an offline banner, and onResume refreshes the user's name,
 * type, badge and picture.
 */
package com.galriren.amakedaako.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.auth.ProfileActivity;
import com.galriren.amakedaako.activity.chat.ChatActivity;
import com.galriren.amakedaako.fragment.AboutFragment;
import com.galriren.amakedaako.fragment.MainProductFragment;
import com.galriren.amakedaako.fragment.MyInterstedListFragment;
import com.galriren.amakedaako.fragment.MyRequestOrderFragment;
import com.galriren.amakedaako.fragment.NotificationFragment;
import com.galriren.amakedaako.fragment.ProductFragment;
import com.galriren.amakedaako.fragment.SeeAllFragment;
import com.galriren.amakedaako.libs.SideMenuAdapter;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.service.MyLocationService;
import com.galriren.amakedaako.utils.CircleTransform;
import com.galriren.amakedaako.utils.CustomItemClickListener;
import com.galriren.amakedaako.utils.NetworkStateReceiver;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements MainProductFragment's callback so a fragment can ask this activity to open a category
 * list, and the receiver's listener so connectivity changes reach networkAvailable and
 * networkUnavailable.
 */
public class BaseActivity extends AppCompatActivity implements MainProductFragment.OnFragmentInteractionListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Category list for the side menu, created in sideMenu, filled by the category request's reply
     * and collapsed whenever a category screen is opened.
     */
    private SideMenuAdapter adapter;
    private LinearLayout connection_status;
    private DrawerLayout drawer_layout;
    /**
     * Last fragment committed to main_container; selecteddeselectedTab commits it again unchanged
     * when given a type that none of its branches handle.
     */
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private ImageView image_menu;
    private RelativeLayout lay_add_lift;
    private LinearLayout ll_menu;
    private LinearLayout ll_profile;
    private LinearLayout ll_tab_donet;
    private LinearLayout ll_tab_notification;
    private LinearLayout ll_tab_recived;
    private ProgressBar loader;
    /**
     * Set to this in onCreate before any other method reads it, then used as the Context for
     * dialogs, requests, Glide and stored user values.
     */
    private Context mContext;
    private Intent mIntent;
    private NetworkStateReceiver networkStateReceiver;
    private ImageView pofile_pic;
    private RecyclerView recycler;
    private RelativeLayout rl_TermasConditions;
    private RelativeLayout rl_bayer_message;
    private RelativeLayout rl_emergency_call;
    private RelativeLayout rl_home;
    private RelativeLayout rl_myOrder;
    private RelativeLayout rl_notifcation;
    private FragmentTransaction transaction;
    private TextView txtTitle;
    private TextView txtUserType;
    private TextView txt_UserName;
    private TextView txt_count;
    /**
     * Navigation state read by the menu button and onBackPressed. It starts at 1;
     * selecteddeselectedTab sets 0 for types 1, 2, 5 and 6, and the Home paths set it back to 1.
     */
    private int drowerOpenCloas = 1;
    /**
     * Value of the "from" intent extra, default 0, which picks the first screen in initUI.
     */
    private int from = 0;
    /**
     * Whether MyLocationService was already running when onCreate checked; the service is started
     * only when this is false.
     */
    private Boolean sevice = false;
    private Boolean selected = false;
    /**
     * Single click handler for the drawer rows, the bottom tab views and the menu button; each
     * case turns a view id into a tab type for selecteddeselectedTab, with the profile row opening
     * another activity instead.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_menu:
                    // In state 1 the tap only opens the drawer from the left and keeps the state.
                    // In state 0 it acts as Back to Home.
                    if (BaseActivity.this.drowerOpenCloas == 1) {
                        BaseActivity.this.drawer_layout.openDrawer(Gravity.LEFT);
                        return;
                    }
                    // State 0 path: restore the menu icon and go Home, the same steps
                    // onBackPressed takes at state 0.
                    BaseActivity.this.image_menu.setImageDrawable(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_menu));
                    BaseActivity.this.drawer_layout.closeDrawers();
                    BaseActivity.this.selecteddeselectedTab(0);
                    BaseActivity.this.drowerOpenCloas = 1;
                    return;
                case R.id.rl_emergency_call:
                    // Goes Home first, with the drawer closed and the state reset to 1, so the
                    // emergency popup opens over the home screen.
                    BaseActivity.this.selecteddeselectedTab(0);
                    BaseActivity.this.drawer_layout.closeDrawers();
                    BaseActivity.this.drowerOpenCloas = 1;
                    BaseActivity.this.image_menu.setImageDrawable(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_menu));
                    BaseActivity.this.showEmargencyCallPopUp();
                    return;
                case R.id.rl_TermasConditions:
                    // Type 5 shows AboutFragment; selecteddeselectedTab closes the drawer itself
                    // and sets state 0, so Back returns Home.
                    BaseActivity.this.selecteddeselectedTab(5);
                    return;
                case R.id.rl_home:
                    BaseActivity.this.selecteddeselectedTab(0);
                    BaseActivity.this.drawer_layout.closeDrawers();
                    BaseActivity.this.drowerOpenCloas = 1;
                    BaseActivity.this.image_menu.setImageDrawable(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_menu));
                    return;
                case R.id.rl_notifcation:
                    // These three drawer rows keep the state 0 that selecteddeselectedTab sets for
                    // types 6, 1 and 2, so Back or the menu button then returns Home.
                    BaseActivity.this.selecteddeselectedTab(6);
                    return;
                case R.id.rl_myOrder:
                    BaseActivity.this.selecteddeselectedTab(1);
                    return;
                case R.id.rl_bayer_message:
                    BaseActivity.this.selecteddeselectedTab(2);
                    return;
                case R.id.ll_profile:
                    // Opens ProfileActivity on top of this one; when the user comes back, onResume
                    // reloads the name, user type and picture shown in the drawer.
                    BaseActivity.this.mIntent = new Intent(BaseActivity.this, ProfileActivity.class);
                    BaseActivity.this.startActivity(BaseActivity.this.mIntent);
                    BaseActivity.this.drawer_layout.closeDrawers();
                    return;
                case R.id.ll_tab_recived:
                    // selecteddeselectedTab(1) sets the state to 0 and the next line sets it back
                    // to 1, so after a bottom-tab tap Back finishes the activity instead of
                    // returning Home, unlike the matching drawer row.
                    BaseActivity.this.selecteddeselectedTab(1);
                    BaseActivity.this.drowerOpenCloas = 1;
                    return;
                case R.id.ll_tab_donet:
                    // Same reset to 1 as the received tab, so Back from My Interest reached
                    // through the bottom bar finishes the activity.
                    BaseActivity.this.selecteddeselectedTab(2);
                    BaseActivity.this.drowerOpenCloas = 1;
                    return;
                case R.id.ll_tab_notification:
                    BaseActivity.this.selecteddeselectedTab(6);
                    BaseActivity.this.drowerOpenCloas = 1;
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Handles taps on the BottomNavigationView with the same tab types and the same reset to state
     * 1 as the bottom tab views in listener.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_receive:
                    BaseActivity.this.selecteddeselectedTab(1);
                    BaseActivity.this.drowerOpenCloas = 1;
                    // Returning true lets the navigation view show the item as selected; an
                    // unknown id returns false and leaves the selection unchanged.
                    return true;
                case R.id.nav_donate:
                    BaseActivity.this.selecteddeselectedTab(2);
                    BaseActivity.this.drowerOpenCloas = 1;
                    return true;
                case R.id.nav_notification:
                    BaseActivity.this.selecteddeselectedTab(6);
                    BaseActivity.this.drowerOpenCloas = 1;
                    return true;
                default:
                    return false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        this.mContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The first flag must be set and the second cleared for setStatusBarColor to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        // Registered for connectivity broadcasts with this activity as its listener, so changes
        // reach networkAvailable and networkUnavailable; onDestroy unregisters it.
        this.networkStateReceiver = new NetworkStateReceiver();
        this.networkStateReceiver.addListener(this);
        registerReceiver(this.networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // initUI runs after setContentView because every view it looks up must already be in the
        // window's hierarchy.
        initUI();
        // Checking the running services first means a later onCreate, for example after rotation,
        // does not call startService again.
        this.sevice = isMyServiceRunning(MyLocationService.class);
        if (!this.sevice) {
            startService(new Intent(this, MyLocationService.class));
        }
        BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(this.mOnNavigationItemSelectedListener);
    }

    /**
     * Builds the side menu, binds click listeners, chooses the first screen and starts the
     * category request. sideMenu runs first because it finds txtTitle, which selecteddeselectedTab
     * writes, and creates the adapter that the request's reply fills.
     */
    private void initUI() {
        sideMenu();
        this.image_menu = (ImageView) findViewById(R.id.image_menu);
        this.drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        this.connection_status = (LinearLayout) findViewById(R.id.connection_status);
        this.ll_menu.setOnClickListener(this.listener);
        this.ll_tab_recived = (LinearLayout) findViewById(R.id.ll_tab_recived);
        this.ll_tab_recived.setOnClickListener(this.listener);
        this.ll_tab_donet = (LinearLayout) findViewById(R.id.ll_tab_donet);
        this.ll_tab_donet.setOnClickListener(this.listener);
        this.ll_tab_notification = (LinearLayout) findViewById(R.id.ll_tab_notification);
        this.ll_tab_notification.setOnClickListener(this.listener);
        this.rl_notifcation = (RelativeLayout) findViewById(R.id.rl_notifcation);
        this.rl_notifcation.setOnClickListener(this.listener);
        this.rl_home = (RelativeLayout) findViewById(R.id.rl_home);
        this.rl_home.setOnClickListener(this.listener);
        this.rl_myOrder = (RelativeLayout) findViewById(R.id.rl_myOrder);
        this.rl_myOrder.setOnClickListener(this.listener);
        this.rl_bayer_message = (RelativeLayout) findViewById(R.id.rl_bayer_message);
        this.rl_bayer_message.setOnClickListener(this.listener);
        this.ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        this.ll_profile.setOnClickListener(this.listener);
        this.ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        this.ll_profile.setOnClickListener(this.listener);
        this.rl_TermasConditions = (RelativeLayout) findViewById(R.id.rl_TermasConditions);
        this.rl_TermasConditions.setOnClickListener(this.listener);
        this.rl_emergency_call = (RelativeLayout) findViewById(R.id.rl_emergency_call);
        this.rl_emergency_call.setOnClickListener(this.listener);
        // A missing extra yields the default 0, which falls through to Home.
        try {
            this.from = getIntent().getIntExtra("from", 0);
        } catch (Exception e) {
        }
        // 100 opens Notification, 101 opens Current request and 102 forwards straight to
        // ChatActivity without committing any fragment here.
        if (this.from == 100) {
            selecteddeselectedTab(6);
        } else if (this.from == 101) {
            selecteddeselectedTab(1);
        } else if (this.from == 102) {
            // Copies the four chat extras into an intent for ChatActivity and finishes, so Back
            // from the chat does not land here; finish() returns normally, so the category request
            // below still runs.
            Intent mIntent = getIntent();
            String evendId = mIntent.getStringExtra("evendId");
            String userID = getIntent().getStringExtra("userID");
            String name = getIntent().getStringExtra("name");
            String phone = getIntent().getStringExtra("phone");
            startActivity(new Intent(this.mContext, ChatActivity.class).putExtra("evendId", evendId).putExtra("userID", userID).putExtra("name", name).putExtra("phone", phone));
            finish();
        } else {
            selecteddeselectedTab(0);
        }
        // First page of ten categories for the side menu; getParams in the request sends this map
        // as the POST form body.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "1");
        params.put("limit", "10");
        doWebApiRequestForSideProductList(params);
    }

    /**
     * Asks ActivityManager for up to Integer.MAX_VALUE running services and compares each one's
     * class name with the fully qualified name of serviceClass; the first match returns true, and
     * an empty list returns false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a full-screen translucent popup with Call and Cancel. setCancelable(false) blocks Back
     * and outside taps, so each button has to dismiss it itself.
     */
    public void showEmargencyCallPopUp() {
        final Dialog d = new Dialog(this.mContext, android.R.style.Theme_Translucent);
        // The no-title feature must be requested before setContentView or the dialog throws.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.popup_call_emargency);
        d.setCancelable(false);
        d.findViewById(R.id.textCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:999"));
                BaseActivity.this.startActivity(intent);
                // Dismissed after starting the dialer so the popup is gone when the user returns.
                d.dismiss();
            }
        });
        d.findViewById(R.id.textCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Inflates the menu layout into lay_add_right, looks up the header and list views, and
     * attaches the accordion category adapter to the recycler.
     */
    private void sideMenu() {
        this.lay_add_lift = (RelativeLayout) findViewById(R.id.lay_add_right);
        View view_right = getLayoutInflater().inflate(R.layout.home_right_menu, null);
        // The menu panel is 80% of the screen width and full height. On a 1080 px wide display
        // that is 864 px.
        RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8), RelativeLayout.LayoutParams.MATCH_PARENT);
        view_right.setLayoutParams(params_right);
        this.lay_add_lift.addView(view_right);
        this.recycler = (RecyclerView) findViewById(R.id.main_recycler);
        this.recycler.setNestedScrollingEnabled(false);
        this.loader = (ProgressBar) findViewById(R.id.loader);
        this.pofile_pic = (ImageView) findViewById(R.id.pofile_pic);
        this.txt_UserName = (TextView) findViewById(R.id.txt_UserName);
        this.txtUserType = (TextView) findViewById(R.id.txtUserType);
        this.txt_count = (TextView) findViewById(R.id.txt_count);
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        // Category taps from the adapter: position 50000 opens SeeAllFragment, any other position
        // opens ProductFragment; both pass the ids as strings, collapse the menu, set state 0 and
        // show the back icon.
        this.adapter = new SideMenuAdapter(this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String id, String cat_id) {
                if (position == 50000) {
                    BaseActivity.this.fragment = new SeeAllFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "1");
                    // Concatenating with "" turns a null id into the text "null" rather than a
                    // missing argument.
                    bundle.putString("product_id", "" + id);
                    bundle.putString("cat_id", "" + cat_id);
                    BaseActivity.this.fragment.setArguments(bundle);
                    BaseActivity.this.fragmentManager = BaseActivity.this.getSupportFragmentManager();
                    BaseActivity.this.transaction = BaseActivity.this.fragmentManager.beginTransaction();
                    // replace drops whatever fragment was in main_container and nothing is added
                    // to the back stack, so Back is driven by drowerOpenCloas instead.
                    BaseActivity.this.transaction.replace(R.id.main_container, BaseActivity.this.fragment).commit();
                    BaseActivity.this.adapter.collapseAll();
                    BaseActivity.this.drowerOpenCloas = 0;
                    BaseActivity.this.image_menu.setImageDrawable(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_back_lift));
                    BaseActivity.this.txtTitle.setText("Blood Type");
                } else {
                    BaseActivity.this.fragment = new ProductFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("from", "1");
                    bundle2.putString("product_id", "" + id);
                    bundle2.putString("cat_id", "" + cat_id);
                    BaseActivity.this.fragment.setArguments(bundle2);
                    BaseActivity.this.fragmentManager = BaseActivity.this.getSupportFragmentManager();
                    BaseActivity.this.transaction = BaseActivity.this.fragmentManager.beginTransaction();
                    BaseActivity.this.transaction.replace(R.id.main_container, BaseActivity.this.fragment).commit();
                    BaseActivity.this.adapter.collapseAll();
                    BaseActivity.this.drowerOpenCloas = 0;
                    BaseActivity.this.image_menu.setImageDrawable(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_back_lift));
                    BaseActivity.this.txtTitle.setText("Blood Type");
                }
                // Runs for both branches, after the fragment commit.
                BaseActivity.this.drawer_layout.closeDrawers();
            }
        });
        this.adapter.setMode(SideMenuAdapter.MODE_ACCORDION);
        this.recycler.setLayoutManager(new LinearLayoutManager(this));
        this.recycler.setAdapter(this.adapter);
    }

    /**
     * Posts the params to the category endpoint and, on a reply whose status is 2000, hands the
     * whole body to the adapter. Any other status, a body that is not JSON or a network error
     * leaves the menu as it was.
     */
    public void doWebApiRequestForSideProductList(final Map<String, String> params) {
        // getParams below supplies the form body while the token travels in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.GET_CATEGORY_SUB_CATEGORY + PersistentUser.getToken(this.mContext), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If the body has no status field, getInt throws and the catch skips the
                    // update.
                    if (response != null && new JSONObject(response).getInt("status") == 2000) {
                        BaseActivity.this.adapter.updateData(response);
                        BaseActivity.this.adapter.notifyDataSetChanged();
                        Log.w("response", "are" + response);
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Passes the application context rather than the activity to the shared request queue.
        VolleySingleton.getmInstance(this.mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored counter is a string, and a non-numeric value makes Integer.parseInt throw.
        // The badge is only written when the count is at least 1, so a zero leaves the previous
        // text.
        int counterPush = Integer.parseInt(PersistentUser.getPushCounter(this.mContext));
        if (counterPush >= 1) {
            this.txt_count.setText("" + counterPush);
        }
        // Prefixing "" shows the text "null" if GetUserName returns null.
        this.txt_UserName.setText("" + PersistentUser.GetUserName(this.mContext));
        // User type "0" keeps both Messages and My order, and "1" hides Messages. Any other value
        // is treated as Donor and hides My order.
        if (PersistentUser.getUsertype(this.mContext).equals("0")) {
            this.txtUserType.setText("Donor & Receiver");
            this.rl_bayer_message.setVisibility(View.VISIBLE);
            this.rl_myOrder.setVisibility(View.VISIBLE);
        } else if (PersistentUser.getUsertype(this.mContext).equals("1")) {
            this.txtUserType.setText("Receiver");
            this.rl_bayer_message.setVisibility(View.GONE);
            this.rl_myOrder.setVisibility(View.VISIBLE);
        } else {
            this.txtUserType.setText("Donor");
            this.rl_bayer_message.setVisibility(View.VISIBLE);
            this.rl_myOrder.setVisibility(View.GONE);
        }
        // Loads the stored picture with CircleTransform applied and hides the loader on success or
        // failure. Both callbacks return false so Glide still sets the image or its error drawable
        // itself.
        Glide.with(this.mContext).load(PersistentUser.GettProfilePic(this.mContext)).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                BaseActivity.this.loader.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                BaseActivity.this.loader.setVisibility(View.GONE);
                return false;
            }
        }).transform(new CircleTransform(this.mContext)).into(this.pofile_pic);
    }

    @Override
    public void onBackPressed() {
        // Same four steps, in the same order, as the menu button in state 0.
        if (this.drowerOpenCloas == 0) {
            this.image_menu.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_menu));
            this.drawer_layout.closeDrawers();
            selecteddeselectedTab(0);
            this.drowerOpenCloas = 1;
            return;
        }
        finish();
    }

    /**
     * Swaps main_container to the screen for type: 0 Home, 1 Current request, 2 My Interest, 5
     * About, 6 Notification. Only 1, 2 and 6 update the bottom tab highlights; type 0 changes
     * neither the highlights nor the state, so callers reset the state and the previous tab stays
     * highlighted.
     */
    public void selecteddeselectedTab(int type) {
        if (type == 0) {
            this.fragment = new MainProductFragment();
            this.txtTitle.setText("Home");
        } else if (type == 1) {
            this.drowerOpenCloas = 0;
            this.fragment = new MyRequestOrderFragment();
            this.txtTitle.setText("Current request");
            this.ll_tab_recived.setSelected(true);
            this.ll_tab_donet.setSelected(false);
            this.ll_tab_notification.setSelected(false);
        } else if (type == 2) {
            this.drowerOpenCloas = 0;
            this.fragment = new MyInterstedListFragment();
            this.txtTitle.setText("My Interest");
            this.ll_tab_recived.setSelected(false);
            this.ll_tab_donet.setSelected(true);
            this.ll_tab_notification.setSelected(false);
        } else if (type == 5) {
            this.drowerOpenCloas = 0;
            this.fragment = new AboutFragment();
            this.txtTitle.setText("About");
        } else if (type == 6) {
            this.drowerOpenCloas = 0;
            this.fragment = new NotificationFragment();
            this.txtTitle.setText("Notification");
            this.ll_tab_recived.setSelected(false);
            this.ll_tab_donet.setSelected(false);
            this.ll_tab_notification.setSelected(true);
        }
        // The drawer closes on every call, and commit() schedules the replace, so the new fragment
        // appears after this method returns.
        this.drawer_layout.closeDrawers();
        this.fragmentManager = getSupportFragmentManager();
        this.transaction = this.fragmentManager.beginTransaction();
        this.transaction.replace(R.id.main_container, this.fragment).commit();
    }

    @Override
    public void messageFromParentFragmentToBaseActivity(String mainCategories, String SubCategories) {
        this.fragment = new SeeAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "1");
        bundle.putString("product_id", "" + mainCategories);
        bundle.putString("cat_id", "" + SubCategories);
        this.fragment.setArguments(bundle);
        this.fragmentManager = getSupportFragmentManager();
        this.transaction = this.fragmentManager.beginTransaction();
        this.transaction.replace(R.id.main_container, this.fragment).commit();
        this.adapter.collapseAll();
        this.drowerOpenCloas = 0;
        this.image_menu.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_lift));
        this.txtTitle.setText("Blood Type");
    }

    @Override
    public void networkAvailable() {
        // Hides the offline banner; networkUnavailable shows it again.
        this.connection_status.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        this.connection_status.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(this.networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
