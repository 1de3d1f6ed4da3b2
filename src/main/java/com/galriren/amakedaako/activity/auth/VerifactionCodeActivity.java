/*
 * Runs the one-time-code step of phone sign-in. It shows the number passed in the launching intent
 * and counts down 60 seconds before offering a new code. The six-digit code is either typed into
 * six one-character fields or pulled from an incoming SMS, and both paths end in
 * setValutationData. That method checks the fields, builds the form parameters and hands them to
 * doWebApiRequestForLoginData for a Volley POST. A server status of 2000 stores the returned
 * profile through PersistentUser, marks the user logged in and replaces the task with
 * BaseActivity, while the lifecycle methods pair the SMS catcher, connectivity receiver and push
 * receiver with start/stop and resume/pause.
 */
package com.galriren.amakedaako.activity.auth;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.BaseActivity;
import com.galriren.amakedaako.libs.broadcasting.OnSmsCatchListener;
import com.galriren.amakedaako.libs.broadcasting.SmsVerifyCatcher;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.Constraint;
import com.galriren.amakedaako.utils.DevicePermission;
import com.galriren.amakedaako.utils.GPSTracker;
import com.galriren.amakedaako.utils.NetworkStateReceiver;
import com.galriren.amakedaako.utils.NotificationUtils;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views found in initUI are used by every callback here (timer ticks, SMS catches, watchers,
 * network banner), so initUI must run in onCreate before any of those can fire.
 */
public class VerifactionCodeActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    private static final String TAG = VerifactionCodeActivity.class.getSimpleName();
    private Context mContext;
    private TelephonyManager mTelephonyManager;
    private GPSTracker mGPSTracker;

    private LinearLayout connection_status;

    private NetworkStateReceiver networkStateReceiver;//network state checking

    private SmsVerifyCatcher smsVerifyCatcher;

    private BusyDialog mBusyDialog;
    /*firebase*/
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /*ui*/
    private EditText edtOne, edtTwo, edtThree, edtFour, edtFive, edtSix;
    private TextView txtPhoneNumber, txtCounter;
    private LinearLayout ll_counter, ll_call_again;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * Milliseconds between countdown ticks, so each tick of updateTextRunnable is one second.
     */
    private final long TIME_DELAY = 1000;
    /**
     * Lower bound of the countdown: the timer keeps ticking while input_number is at least this
     * value.
     */
    private int count = 0;
    /**
     * Seconds left on screen; it starts at 59 and the new-code link resets it to 59, giving 60
     * shown values from 59 down to 0.
     */
    private int input_number = 59;
    private Handler handler = new Handler();
    /**
     * One-character buffer shared by all six field watchers; when it is empty, the next single
     * character typed into a field moves focus forward (see listenerCode).
     */
    private StringBuilder sb = new StringBuilder();
    private String phoneNumber = "";
    private String sms_code = "";
    /**
     * Identifier of the sent code, taken from the launching intent and sent back as the id
     * parameter.
     */
    private String sms_code_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        mContext = this;
        // The status bar colour is only set on Lollipop and later, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }


        // Created here but registered only in onStart, so the banner callbacks arrive only while
        // the screen is visible.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);

        // Handles two local broadcasts: registration completion subscribes to the global topic,
        // and a push shows its message extra as a toast. It is registered in onResume and removed
        // in onPause, so the toasts appear only while this screen is in front.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration done: subscribe to the `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        mGPSTracker = new GPSTracker(mContext);
        // phoneNumber must be read before initUI, which writes it into txtPhoneNumber; if the
        // extra is missing, getStringExtra leaves it null.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        sms_code = getIntent().getStringExtra("sms_code");
        sms_code_ID = getIntent().getStringExtra("sms_code_ID");
        DevicePermission.setSMSPhoneState(this);
        initUI();
    }

    private void initUI() {
        connection_status = findViewById(R.id.connection_status);
        findViewById(R.id.ll_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Closes this screen without sending anything.
        findViewById(R.id.ll_worong_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Swaps the resend area back to the timer and restarts the countdown from 59.
        findViewById(R.id.textNewCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_counter.setVisibility(View.VISIBLE);
                ll_call_again.setVisibility(View.GONE);
                input_number = 59;
                handler.post(updateTextRunnable);
            }
        });

        // Manual submit takes the same path as the SMS auto-fill.
        findViewById(R.id.gotoNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setValutationData();
            }
        });


        edtOne = findViewById(R.id.edtOne);
        edtTwo = findViewById(R.id.edtTwo);
        edtThree = findViewById(R.id.edtThree);
        edtFour = findViewById(R.id.edtFour);
        edtFive = findViewById(R.id.edtFive);
        edtSix = findViewById(R.id.edtSix);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        txtCounter = findViewById(R.id.txtCounter);
        ll_counter = findViewById(R.id.ll_counter);
        ll_call_again = findViewById(R.id.ll_call_again);
        ll_call_again.setVisibility(View.GONE);
        txtPhoneNumber.setText(phoneNumber);
        /** sms verify code*/
        smsVerifyCatcher = new SmsVerifyCatcher(this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                // Each caught message has its code spread one digit per field and is submitted at
                // once. A message with no standalone six-digit number yields an empty code and is
                // ignored. Each setText also fires the field watchers, so focus moves along the
                // fields as they fill.
                String code = parseCode(message);
                Log.w("code", "are" + code);
                if (code.length() == 6) {
                    edtOne.setText(code.substring(0, 1));
                    edtTwo.setText(code.substring(1, 2));
                    edtThree.setText(code.substring(2, 3));
                    edtFour.setText(code.substring(3, 4));
                    edtFive.setText(code.substring(4, 5));
                    edtSix.setText(code.substring(5, 6));
                    setValutationData();
                }
            }
        });

        // The first tick runs at once and shows 00:59; each tick then reposts itself one second
        // later.
        handler.post(updateTextRunnable);//handler for countdown timer
        listenerCode();
    }

    private String parseCode(String message) {
        // the last standalone six-digit number in the message wins
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        // Example: for "code 482913 ref 100200" both numbers match and 100200 is returned. 1234567
        // never matches, because there is no word boundary after six of its digits. When nothing
        // matches, the empty string is returned.
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * Checks the fields from first to sixth and marks only the first empty one with an error,
     * sending nothing. When all six hold text, they are joined in order into the code and the
     * request is sent.
     */
    public void setValutationData() {
        // The push registration id comes from the ah_firebase preferences; when none is stored,
        // getString returns null and the "" + regId concatenation below sends the text null.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        final String regId = pref.getString("regId", null);
        if (edtOne.getText().toString().equals("")) {
            edtOne.setError("" + getString(R.string.otpCode));
        } else if (edtTwo.getText().toString().equals("")) {
            edtTwo.setError("" + getString(R.string.otpCode));
        } else if (edtThree.getText().toString().equals("")) {
            edtThree.setError("" + getString(R.string.otpCode));
        } else if (edtFour.getText().toString().equals("")) {
            edtFour.setError("" + getString(R.string.otpCode));
        } else if (edtFive.getText().toString().equals("")) {
            edtFive.setError("" + getString(R.string.otpCode));
        } else if (edtSix.getText().toString().equals("")) {
            edtSix.setError("" + getString(R.string.otpCode));
        } else {
            String otpNumber = edtOne.getText().toString();
            otpNumber = otpNumber + edtTwo.getText().toString();
            otpNumber = otpNumber + edtThree.getText().toString();
            otpNumber = otpNumber + edtFour.getText().toString();
            otpNumber = otpNumber + edtFive.getText().toString();
            otpNumber = otpNumber + edtSix.getText().toString();
            // Location is read from a fresh tracker at submit time and sent as lat and lon.
            GPSTracker gps = new GPSTracker(mContext);
            Log.w("phoneNumber", "are" + phoneNumber);
            final Map<String, String> params = new HashMap<>();
            params.put("id", "" + sms_code_ID);
            params.put("code", "" + otpNumber);
            // The stored number is sent with +880 put in front of it.
            params.put("phone", "+880" + phoneNumber);
            // When Constraint.deivceInfo equals "1", the fixed string of zeros is sent as
            // device_no in place of its value.
            if (!Constraint.deivceInfo.equals("1")) {
                params.put("device_no", "" + Constraint.deivceInfo);
            } else {
                params.put("device_no", "00000000000");
            }
            params.put("lat", "" + gps.getLatitude());
            params.put("lon", "" + gps.getLongitude());
            params.put("push_key", "" + regId);
            doWebApiRequestForLoginData(params);
        }
    }

    Runnable updateTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (count <= input_number) {
                // Each tick shows the remaining seconds and schedules the next one. After 00:0 is
                // shown, input_number drops to -1, the check against count fails, and the timer
                // area is swapped for the resend area without reposting. Values under 10 print
                // without a leading zero, e.g. 00:9.
                txtCounter.setText("00:" + input_number);
                input_number--;
                handler.postDelayed(this, TIME_DELAY);
            } else {

                ll_counter.setVisibility(View.GONE);
                ll_call_again.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Wires the six fields into an auto-advance chain through sb. Before any field changes, a held
     * character is dropped, so sb is empty. If the field then holds exactly one character, that
     * character is copied into sb and focus moves to the next field; if not, afterTextChanged
     * finds sb empty and keeps focus on the same field.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void listenerCode() {

        // Example: typing 4 into edtOne leaves sb as "4" and focus in edtTwo. Typing 7 there first
        // empties sb in beforeTextChanged, then refills it with "7" and moves focus to edtThree.
        // Deleting the digit in edtTwo empties sb, appends nothing because the length is 0, and
        // keeps focus on edtTwo.
        edtOne.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The single & evaluates both sides, which gives the same result as && here
                // because neither side has an effect.
                if (sb.length() == 0 & edtOne.length() == 1) {
                    sb.append(s);
                    edtOne.clearFocus();
                    edtTwo.requestFocus();
                    edtTwo.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    edtOne.requestFocus();
                }
            }

        });
        edtTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (sb.length() == 0 & edtTwo.length() == 1) {
                    sb.append(s);
                    edtTwo.clearFocus();
                    edtThree.requestFocus();
                    edtThree.setCursorVisible(true);
                }
            }

            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    edtTwo.requestFocus();
                }
            }
        });

        edtThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb.length() == 0 & edtThree.length() == 1) {
                    sb.append(s);
                    edtThree.clearFocus();
                    edtFour.requestFocus();
                    edtFour.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    edtThree.requestFocus();
                }
            }
        });

        edtFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb.length() == 0 & edtFour.length() == 1) {
                    sb.append(s);
                    edtFour.clearFocus();
                    edtFive.requestFocus();
                    edtFive.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    edtFour.requestFocus();
                }
            }
        });

        edtFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb.length() == 0 & edtFive.length() == 1) {
                    sb.append(s);
                    edtFive.clearFocus();
                    edtSix.requestFocus();
                    edtSix.setCursorVisible(true);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    edtFive.requestFocus();
                }
            }
        });

        edtSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field has no next field, so once its character is taken it only clears
                // its own focus and keeps the cursor visible.
                if (sb.length() == 0 & edtSix.length() == 1) {
                    sb.append(s);
                    edtSix.clearFocus();
                    edtSix.setCursorVisible(true);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    edtSix.requestFocus();
                }
            }
        });
    }


    /*================================================= Request Part===================================*/

    public void doWebApiRequestForLoginData(final Map<String, String> params) {
        // A busy dialog is shown while the request runs; the parsing, non-2000 and error paths
        // below each dismiss it.
        mBusyDialog = new BusyDialog(mContext, false, "Loading");
        mBusyDialog.show();
        // Volley sends the map returned by getParams as the form body of a POST to
        // AllURL.SEND_NUMBER.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.SEND_NUMBER,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            int status = 0;
                            try {
                                JSONObject mResponse = new JSONObject(response);
                                // data is read before status, so a reply with no data object
                                // throws here, status stays 0, and no login happens.
                                JSONObject dataJsonObject = mResponse.getJSONObject("data");
                                status = mResponse.getInt("status");
                                // 2000 is the only status treated as success; any other status
                                // shows a short toast and leaves the user on this screen to retry.
                                if (status == 2000) {
                                    PersistentUser.setToken(mContext, "" + dataJsonObject.getString("key"));
                                    PersistentUser.setUserID(mContext, "" + dataJsonObject.getString("id"));
                                    PersistentUser.setUsertype(mContext, "" + dataJsonObject.getString("user_type"));
                                    PersistentUser.setUserPhone(mContext, "" + dataJsonObject.getString("phone"));
                                    PersistentUser.SetProfilePic(mContext, "" + dataJsonObject.getString("prof_pic"));
                                    PersistentUser.setUserName(mContext, "" + dataJsonObject.getString("full_name"));
                                    PersistentUser.SetUserEmail(mContext, "" + dataJsonObject.getString("email"));
                                    PersistentUser.setGender(mContext, "" + dataJsonObject.getString("gender"));
                                    PersistentUser.setBloodGroup(mContext, "" + dataJsonObject.getString("blood_grp"));
                                    PersistentUser.setAbout(mContext, "" + dataJsonObject.getString("desc"));
                                } else {
                                    Toast.makeText(mContext, "Not Working", Toast.LENGTH_SHORT).show();
                                }
                                if (mBusyDialog != null) {
                                    mBusyDialog.dismis();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mBusyDialog != null) {
                                    mBusyDialog.dismis();
                                }
                            } finally {
                                // The finally block also runs after the catch. Because status is
                                // assigned before the user fields are read, a 2000 reply that
                                // throws on a later key still logs in with whatever fields were
                                // stored before the throw.
                                if (status == 2000) {
                                    PersistentUser.setLogin(mContext);
                                    Intent mIntent = new Intent(VerifactionCodeActivity.this, BaseActivity.class);
                                    startActivity(mIntent);
                                    // finishAffinity closes this screen and those below it in the
                                    // task, so Back from BaseActivity does not return to sign-in.
                                    finishAffinity();
                                }
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error body's message, if it has one, is shown; else a general one. The busy
                // dialog is dismissed whether or not there was a body.
                String message = "Server Error! Please Try Agane Leater";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    try {
                        JSONObject obj = null;
                        // The error body is decoded with the platform default charset. A body that
                        // is not JSON is caught below and leaves the general message, and message
                        // is preferred over msg when both are present.
                        String res = new String(networkResponse.data);
                        obj = new JSONObject(res);
                        Log.w("networkResponseErrow", "are" + obj);
                        if (obj.has("message")) {
                            message = obj.getString("message");
                        } else if (obj.has("msg")) {
                            message = obj.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mBusyDialog != null) {
                    mBusyDialog.dismis();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map built in setValutationData, which Volley encodes as form fields.
                return params;
            }
        };
        // The request goes through the queue held by VolleySingleton, obtained with the
        // application context rather than this activity.
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Starts SMS catching and connectivity listening while the screen is visible; onStop
        // undoes both.
        smsVerifyCatcher.onStart();
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
        // unregisterReceiver throws when the receiver is not registered; the exception is caught
        // and logged, so onStop still completes.
        try {
            // Registered again in onStart, so the banner follows the network on every return.
            unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same receiver is registered once for each action; the single unregister call in
        // onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // Clears this app's notifications each time the screen comes to the front.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void networkAvailable() {
        // Called by networkStateReceiver on connectivity changes while it is registered; this
        // hides the offline banner and networkUnavailable shows it.
        connection_status.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        connection_status.setVisibility(View.VISIBLE);
    }
}
