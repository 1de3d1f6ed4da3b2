/*
 * Chat screen for one peer within one event. On open it clears the shared AllChatData holder and
 * loads the conversation by POST. It sends typed messages by POST and receives new ones over the
 * application's shared socket.io socket, on an event named after the current user's id. Parsers
 * fill AllChatData and ChatAdapter is refreshed from it, so that holder is the state shared by the
 * HTTP path, the socket path and the list. An accept button, shown when Constraint.fromPage is not
 * 0, posts an order acceptance and resets that flag on success. Socket listeners added in
 * socketConnect are removed in onDestroy, along with the connectivity receiver registered in
 * onCreate.
 */
package com.galriren.amakedaako.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.perser.ChatPerser;
import com.galriren.amakedaako.activity.perser.SingleChatPerser;
import com.galriren.amakedaako.adapter.ChatAdapter;
import com.galriren.amakedaako.holder.AllChatData;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.network.socket.ChatApplication;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.Constraint;
import com.galriren.amakedaako.utils.NetworkStateReceiver;
import com.galriren.amakedaako.utils.PersistentUser;
import com.galriren.amakedaako.utils.Utilies;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener{
    private  Context mContext;
    private ListView listView;
    private ChatAdapter mChatAdapter;
    private TextView txtTitle;
    private EditText edt_message;
    private TextView card_view_apccpt;
    public BusyDialog mBusyDialog = null;
    private String userId = "";
    private String name = "";
    private String OrderId = "";
    private LinearLayout connection_status;
    /**
     * Static, so every ChatActivity instance shares one reference; each socketConnect overwrites
     * it with the application's socket.
     */
    private static Socket mSocket;
    private  String phone="";
    private NetworkStateReceiver networkStateReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_chat);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered here rather than in onStart, so the offline banner keeps updating while the
        // screen is in the background, until onDestroy.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The extras must be present: getExtras() returns null when none were given, and these
        // getString calls would then throw.
        OrderId = getIntent().getExtras().getString("evendId");
        userId = getIntent().getExtras().getString("userID");
        name = getIntent().getExtras().getString("name");
        phone = getIntent().getExtras().getString("phone");
        initUI();
    }

    private void initUI() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        listView = (ListView) findViewById(R.id.listView);
        edt_message = (EditText) findViewById(R.id.edt_message);
        card_view_apccpt = (TextView) findViewById(R.id.card_view_apccpt);
        connection_status=(LinearLayout)findViewById(R.id.connection_status);
        txtTitle.setText("" + name);
        findViewById(R.id.relativeLayout2).setVisibility(View.GONE);
        // The adapter starts from whatever AllChatData already holds; the history request below
        // clears the holder and fills it again.
        mChatAdapter = new ChatAdapter(this, AllChatData.getAllChatData());
        listView.setAdapter(mChatAdapter);
        mChatAdapter.refreshList(AllChatData.getAllChatData());
        // Normal transcript mode with stack-from-bottom keeps the newest messages at the bottom,
        // and scrolls to them on change only when the user is already at the end of the list.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setStackFromBottom(true);
       mChatAdapter.notifyDataSetChanged();
        // Fetches the first page of the conversation with this peer for this event; type 0 makes
        // the reply replace the list.
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "1");
        param.put("event_id", "" + OrderId);
        param.put("peer_id", "" + userId);
        param.put("token", "" + PersistentUser.getToken(mContext));
        doWebApiRequestForSideProductList(param, "api/v0.1/app/getConversation", 0);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // off() with no arguments removes every listener on the shared socket, not only
                // this screen's, before the screen closes.
                mSocket.off();
                finish();
                Utilies.hideSoftKeyboard(ChatActivity.this);
                ChatActivity.this.finish();
            }
        });
        findViewById(R.id.relativeLayoutCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        findViewById(R.id.img_sms_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sms = edt_message.getText().toString();
                // Empty text sends nothing; whitespace-only text is still sent because it is not
                // trimmed.
                if (!sms.isEmpty()) {
                    Map<String, String> param = new HashMap<>();
                    param.put("msg", "" + sms);
                    param.put("to", "" + userId);
                    param.put("event_id", "" + OrderId);
                    param.put("token", "" + PersistentUser.getToken(mContext));
                    doWebApiRequestForSideProductList(param, "api/v0.1/app/sendMsg", 1);
                    // The field is cleared before any reply; a failed send puts the text back
                    // through the listeners.
                    edt_message.setText("");
                }
            }
        });
        // fromPage is a shared flag: 0 hides the accept button and any other value shows it. A
        // successful accept sets it back to 0.
        if (Constraint.fromPage == 0) {
            card_view_apccpt.setVisibility(View.GONE);
        } else {
            card_view_apccpt.setVisibility(View.VISIBLE);
        }
        card_view_apccpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<>();
                param.put("order_received_by", "" + userId);
                param.put("order_id", "" + OrderId);
                doWebApiRequestForOrderAcpect(param);
            }
        });
        // Connects only after the list and adapter exist, since the socket listener writes to
        // mChatAdapter.
        socketConnect();

    }

    /**
     * type 0 loads history and type 1 sends a message; url is a path appended to
     * AllURL.SOCKET_ULR. The holder is cleared before queuing only for history, so a send leaves
     * the shown messages in place.
     */
    public void doWebApiRequestForSideProductList(final Map<String, String> params, String url,
                                                  final int type) {
        if (type != 1) {
            AllChatData.removedAllChatData();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.SOCKET_ULR + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                JSONObject jsonObject = new JSONObject(response);

                                int status = jsonObject.getInt("status");
                                // Only status 2000 is acted on; for a send, success changes
                                // nothing here.
                                if (status == 2000) {
                                    switch (type) {
                                        case 0:
                                            try {
                                                // ChatPerser fills AllChatData from the raw reply.
                                                // An IOException from it is swallowed, leaving the
                                                // list as it stood after clearing.
                                                ChatPerser.connect(mContext, response);
                                                mChatAdapter.SetAllData(AllChatData.getAllChatData());
                                                mChatAdapter.notifyDataSetChanged();
                                            } catch (IOException e) {
                                            }


                                            break;
                                        case 1:

                                            break;
                                    }
                                } else if (type == 1) {
                                    // A refused message goes back into the field, ahead of
                                    // anything typed since.
                                    edt_message.getText().insert(0, params.get("msg"));
                                }

                            }
                        } catch (JSONException e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (type == 1) {
                            // Example: "hi" is sent and the field cleared, "ok" is typed, then the
                            // request fails; the field then reads "hiok".
                            edt_message.getText().insert(0, params.get("msg"));
                        }
                        Toast.makeText(mContext, "Server Error! Please Try Agane Leater", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }

    public void doWebApiRequestForOrderAcpect(
            final Map<String, String> params) {
        // The busy dialog covers the screen until either listener dismisses it.
        mBusyDialog = new BusyDialog(mContext, false, "Loading");
        mBusyDialog.show();
        // The session token goes in the URL itself, while the order id and receiving user go in
        // the POST body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.OREDER_OFFER_ACPECT_BY_CUSTOMER+PersistentUser.getToken(mContext),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.w("response","are"+response);
                        if (response != null) {
                            try {
                                JSONObject mResponse = new JSONObject(response);
                                int status = mResponse.getInt("status");
                                if (status == 2000) {
                                    // Resetting the shared flag keeps the button hidden when a
                                    // chat is opened again, since initUI reads it.
                                    Constraint.fromPage=0;
                                    card_view_apccpt.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                            }
                        }
                        // Dismissed after every non-null reply, whatever the status or parse
                        // result; a non-2000 status shows the user nothing.
                        mBusyDialog.dismis();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mBusyDialog != null) {
                            mBusyDialog.dismis();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }

    private void socketConnect() {
        // The application object must be a ChatApplication, otherwise this cast throws.
        ChatApplication app = (ChatApplication) getApplication();
        mSocket = app.getSocket();
        mSocket.on(io.socket.client.Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        // Incoming pushes arrive on an event named by the current user's id, so this one listener
        // gets messages from every peer; socketRespopnse filters only on cType.
        mSocket.on(PersistentUser.getUserId(mContext), socketRespopnse);
        mSocket.connect();
    }

    private io.socket.emitter.Emitter.Listener onConnect = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.w("socket", "Connected");
        }
    };
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the screen, and off() then clears every
        // listener on the shared socket.
        finish();
        Utilies.hideSoftKeyboard(ChatActivity.this);
        mSocket.off();
    }

    private io.socket.emitter.Emitter.Listener onConnectError = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.w("socket", "Connect Faild");
        }
    };

    public io.socket.emitter.Emitter.Listener socketRespopnse = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // socket.io calls listeners off the main thread, so the payload is taken here and all
            // view work is posted with runOnUiThread. args[0] must be a JSONObject or the cast
            // throws.
            final JSONObject socketData = (JSONObject) args[0];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A cType other than "p2p" leaves the list unchanged, and a missing cType
                        // throws JSONException, which is caught with the same result.
                        JSONObject jsonObject=new JSONObject(socketData.toString());
                        if(jsonObject.getString("cType").equals("p2p")){
                            SingleChatPerser.connect(mContext, socketData.toString());
                            mChatAdapter.refreshList(AllChatData.getAllChatData());
                            mChatAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The socket outlives this screen, so its listeners on it go with the screen.
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.off(PersistentUser.getUserId(mContext), socketRespopnse);
        // Android throws when unregistering a receiver that is not registered; the catch lets
        // onDestroy finish.
        try {
            unregisterReceiver(networkStateReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void networkAvailable() {
        // Called by the registered NetworkStateReceiver; GONE removes the banner from the layout
        // so the chat takes its space.
        connection_status.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        connection_status.setVisibility(View.VISIBLE);
    }
}
