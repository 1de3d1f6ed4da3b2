/*
 * Collects a phone number, sends it as a sign-up request and, when the server answers with status
 * 2000, opens VerifactionCodeActivity with the returned code and its id. Users already logged in
 * go straight to BaseActivity. gotoNext strips leading zeros and fills the shared
 * Constraint.paramsLogin map. It then hands that map to doWebApiRequestForLoginData, which queues
 * a Volley POST on the app-wide queue and shows a busy dialog while it waits. A
 * NetworkStateReceiver, registered in onStart and removed in onStop, shows or hides the offline
 * banner through the two listener callbacks.
 */
package com.galriren.amakedaako.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.model.CountryModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.Constraint;
import com.galriren.amakedaako.utils.Countries;
import com.galriren.amakedaako.utils.DevicePermission;
import com.galriren.amakedaako.utils.NetworkStateReceiver;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifactionNumberActivity extends AppCompatActivity implements
        NetworkStateReceiver.NetworkStateReceiverListener {
    private ImageView imgFlag;
    private TextView txtZipCode;
    private EditText edtPhoneNumber;
    private BusyDialog mBusyDialog;
    private Context mContext;
    private Intent mIntent;
    private LinearLayout connection_status;
    /**
     * Digits as typed with leading zeros removed; set in gotoNext and reused when building the
     * next screen's extras.
     */
    private String phoneNumber="";
    private String zipCode="";
    private String countryName="";
    private String country_short_code="";
    private String countryCode="";
    private ArrayList<CountryModel> countryModelArrayList;
    private NetworkStateReceiver networkStateReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips the layout and receiver setup, so no view field is set for a
        // logged-in user and the activity ends at once.
        if (PersistentUser.isLogged(this)) {
            startActivity(new Intent(this, BaseActivity.class));
            finish();
            return;
        }
        mContext=this;
        setContentView(R.layout.activity_verifaction_number);
        // Status bar colouring needs Window APIs added in Lollipop; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        // The receiver is only created here; it starts delivering connectivity changes once
        // onStart registers it.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        DevicePermission.setSMSPermission(this);
        initUI();
    }

    private void initUI() {
        edtPhoneNumber=(EditText)findViewById(R.id.edtPhoneNumber);
        connection_status=(LinearLayout)findViewById(R.id.connection_status);
        imgFlag=(ImageView)findViewById(R.id.imgFlag);
        txtZipCode=(TextView)findViewById(R.id.txtZipCode);
        findViewById(R.id.get_zip_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.gotoNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNext();
            }
        });
        DevicePermission.setSMSPhoneState(this);
    }

    /**
     * Reads the SIM's ISO country code and upper-cases it, then lower-cases it again to compare
     * with each entry's code in Countries.COUNTRIES. The first match fills the flag, the dial code
     * label and the three country fields, and the loop stops. If no entry matches, the views and
     * fields keep their previous values. An exception while setting them is printed, and the loop
     * still breaks.
     */
    public void GetCountryZipCode() {
        String CountryID = "";

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        CountryID = manager.getSimCountryIso().toUpperCase();
        for (int i = 0; i < Countries.COUNTRIES.size(); i++) {
            if (Countries.COUNTRIES.get(i).getmCode().equals(CountryID.trim().toLowerCase())) {
               try{

                   imgFlag.setImageResource(Countries.COUNTRIES.get(i).getResId(mContext));
                   txtZipCode.setText("+" + Countries.COUNTRIES.get(i).getmDialCode());
                   countryCode = "" + Countries.COUNTRIES.get(i).getmDialCode();
                   countryName = "" + Countries.COUNTRIES.get(i).getDisplayName();
                   country_short_code = "" + Countries.COUNTRIES.get(i).getmCode();
               }catch (Exception e){
                   e.printStackTrace();
               }
               break;
            }
        }
    }
    /**
     * Returns str without its leading zeros, scanning until the first non-zero character: "01712"
     * gives "1712", "000" gives "" and "" gives "". Zeros inside or at the end are kept, so "1070"
     * stays "1070".
     */
    public static String removeZero(String str){
        // index of first non-zero number
        int nonZeroIndex = 0;

        // loop to find the first non-zero index
        while(nonZeroIndex < str.length() && str.charAt(nonZeroIndex) == '0'){
            nonZeroIndex++;
        }

        // If you need the answer as a string, use StringBuffer since
        // strings are immutable
        StringBuffer sb = new StringBuffer(str);

        // replace all numbers before nonZeroIndex with empty strings
        sb.replace(0, nonZeroIndex, "");

        return sb.toString();
    }
    public void gotoNext(){
        // Trimming first means input of only spaces counts as empty and just shows the prompt.
        String phoneNum=edtPhoneNumber.getText().toString().trim();
        if(phoneNum.equals("")){
            Toast.makeText(mContext,"Please input your phone number",Toast.LENGTH_LONG).show();
        }
        else {
            // The local leading zero is dropped before the +880 prefix is added, so "01712345678"
            // is sent as "+8801712345678".
            phoneNumber=removeZero(phoneNum);
            Log.w("number","are"+phoneNumber);
           // paramsLogin is a shared map, so these puts overwrite the same keys on every tap, and
           // any other entries already in it are sent as well.
           Constraint.paramsLogin.put("phone", "+880"+phoneNumber);
           Constraint.paramsLogin.put("country_code", "+880");
           Constraint.paramsLogin.put("country_name", "bangladesh");
           Constraint.paramsLogin.put("country_short_code", "BD");
            doWebApiRequestForLoginData(Constraint.paramsLogin);
        }
    }
    /**
     * Volley delivers both callbacks on the main thread, so they can touch views, show toasts and
     * start activities directly.
     */
    public void doWebApiRequestForLoginData(
            final Map<String, String> params) {
        mBusyDialog = new BusyDialog(mContext, false, "Loading");
        mBusyDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.SING_UP ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject mResponse = new JSONObject(response);
                                // Fields are read from the nested "data" object when present,
                                // otherwise from the top level, so both reply shapes work.
                                JSONObject dataJsonObject = mResponse.has("data") ? mResponse.getJSONObject("data") : mResponse;
                                int status = mResponse.getInt("status");
                                // Only status 2000 counts as success. The code and id fields are
                                // read before startActivity, so a missing one throws
                                // JSONException, which skips the screen change and just closes the
                                // dialog.
                                if (status == 2000) {

                                    mIntent=new Intent(VerifactionNumberActivity.this,VerifactionCodeActivity.class);
                                    mIntent.putExtra("phoneNumber",""+zipCode+""+phoneNumber);
                                    mIntent.putExtra("sms_code",""+dataJsonObject.getString("code"));
                                    mIntent.putExtra("sms_code_ID",""+dataJsonObject.getString("id"));
                                    startActivity(mIntent);
                                    Toast.makeText(mContext, "" + mResponse.getString("msg"),
                                            Toast.LENGTH_LONG).show();
                                }
                                else {
                                    // On failure the message is read from the data object, which
                                    // is the whole reply when no "data" key exists.
                                    Toast.makeText(mContext, "" + dataJsonObject.getString("msg"),
                                            Toast.LENGTH_LONG).show();
                                }
                                if (mBusyDialog != null) {
                                    mBusyDialog.dismis();
                                }
                            } catch (JSONException e) {
                                if (mBusyDialog != null) {
                                    mBusyDialog.dismis();
                                }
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

                        Toast.makeText(mContext, "Server Error! Please Try Agane Leater",
                                Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley asks for the body fields when it builds the request body, so the map's
                // contents at that moment are what get sent.
                return params;
            }
        };
        // retry rethrows the error at once, so the request is never retried: there is one attempt
        // with a 50-second timeout, after which the error listener runs.
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        stringRequest.setRetryPolicy(policy);
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }

    @Override
    public void networkAvailable() {
        connection_status.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        connection_status.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the banner only tracks connectivity
        // while the screen is visible.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // printed so onStop always completes.
        try{
            unregisterReceiver(networkStateReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
