/*
 * Fills a profile form from the values PersistentUser keeps and posts the edited form to the
 * profile update address, with the session token appended to that address. The save click checks
 * the name and builds one map of trimmed fields. doWebApiRequestForProfileUpdate sends that map as
 * the form body. Only when the answer's status is 2000 does it write the same map back into
 * PersistentUser and close the screen, so stored values change only after the server accepts them
 * and always match what was sent.
 */
package com.galriren.amakedaako.activity.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.network.VolleySingleton;
import com.galriren.amakedaako.utils.BusyDialog;
import com.galriren.amakedaako.utils.CircleTransform;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored profile and saves edits. The user type is the spinner's position: 0 Donor &
 * Receiver, 1 Receiver, 2 Donor.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the click and response listeners use it for toasts, the
     * dialog and PersistentUser.
     */
    private Context mContext;
    private EditText edtName, edtEmail, edtGender, edtBloodGroup, edtAbout;
    private Spinner spinnerUserType;
    /**
     * Created anew on each save and dismissed first thing in whichever listener answers, success
     * or error.
     */
    private BusyDialog mBusyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mContext = this;
        ((TextView) findViewById(R.id.txtTitle)).setText("Profile");
        ((TextView) findViewById(R.id.txtPhone)).setText(PersistentUser.getUserPhone(mContext));
        edtName = (EditText) findViewById(R.id.edtName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtGender = (EditText) findViewById(R.id.edtGender);
        edtBloodGroup = (EditText) findViewById(R.id.edtBloodGroup);
        edtAbout = (EditText) findViewById(R.id.edtAbout);
        spinnerUserType = (Spinner) findViewById(R.id.spinnerUserType);
        edtName.setText(PersistentUser.GetUserName(mContext));
        edtEmail.setText(PersistentUser.GetUserEmail(mContext));
        edtGender.setText(PersistentUser.getGender(mContext));
        edtBloodGroup.setText(PersistentUser.getBloodGroup(mContext));
        edtAbout.setText(PersistentUser.getAbout(mContext));
        // The stored user type is text; a number selects that spinner position ("2" selects
        // position 2), while a null or non-numeric value makes parseInt throw and falls back to
        // position 0.
        try {
            spinnerUserType.setSelection(Integer.parseInt(PersistentUser.getUsertype(mContext)));
        } catch (NumberFormatException e) {
            spinnerUserType.setSelection(0);
        }
        Glide.with(mContext).load(PersistentUser.GettProfilePic(mContext)).transform(new CircleTransform(mContext))
                .into((ImageView) findViewById(R.id.pofile_pic));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txtSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; a blank or whitespace-only name stops here and
                // nothing is sent. The other fields may be empty and are sent as empty strings.
                if (edtName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(mContext, "Please enter your name..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keys are the form field names the update address reads. The success branch
                // reads the same map back by these keys, so a key renamed here must be renamed
                // there too.
                Map<String, String> params = new HashMap<>();
                params.put("full_name", edtName.getText().toString().trim());
                params.put("email", edtEmail.getText().toString().trim());
                params.put("gender", edtGender.getText().toString().trim());
                params.put("blood_grp", edtBloodGroup.getText().toString().trim());
                params.put("desc", edtAbout.getText().toString().trim());
                // The spinner position is sent as text, e.g. position 1 becomes "1", and is stored
                // in that form, which onCreate parses back.
                params.put("user_type", "" + spinnerUserType.getSelectedItemPosition());
                doWebApiRequestForProfileUpdate(params);
            }
        });
    }

    public void doWebApiRequestForProfileUpdate(final Map<String, String> params) {
        mBusyDialog = new BusyDialog(mContext, false, "Loading");
        mBusyDialog.show();
        // The session token is appended to the address rather than sent as a form field.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AllURL.PROFILE_UPDATE + PersistentUser.getToken(mContext),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mBusyDialog.dismis();
                        try {
                            // Only a status of 2000 counts as saved; any other status keeps the
                            // screen open with the edits and stores nothing.
                            if (new JSONObject(response).getInt("status") == 2000) {
                                PersistentUser.setUserName(mContext, params.get("full_name"));
                                PersistentUser.SetUserEmail(mContext, params.get("email"));
                                PersistentUser.setGender(mContext, params.get("gender"));
                                PersistentUser.setBloodGroup(mContext, params.get("blood_grp"));
                                PersistentUser.setAbout(mContext, params.get("desc"));
                                PersistentUser.setUsertype(mContext, params.get("user_type"));
                                Toast.makeText(mContext, "Profile updated", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, "Not Working", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves the stored profile and the form as they were, so
                // the user can save again.
                mBusyDialog.dismis();
                Toast.makeText(mContext, "Server Error! Please Try Agane Leater", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so the map is sent as a form-encoded
                // POST body.
                return params;
            }
        };
        VolleySingleton.getmInstance(mContext.getApplicationContext()).addToRequestQue(stringRequest);
    }
}
