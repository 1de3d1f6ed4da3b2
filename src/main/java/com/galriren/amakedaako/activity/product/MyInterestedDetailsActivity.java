/*
 * Shows one entry from InterestedListHolder, chosen by the "position" extra: the quantity, title,
 * description, buyer name, a reverse-geocoded buyer address and the cover image. The map action
 * opens only when the entry's order_is_active is "1". The chat action starts ChatActivity with the
 * entry's fields as string extras. A NetworkStateReceiver registered in onCreate calls
 * networkAvailable and networkUnavailable to hide or show the offline banner, and onDestroy
 * unregisters it.
 */
package com.galriren.amakedaako.activity.product;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.chat.ChatActivity;
import com.galriren.amakedaako.activity.map.MapMakeOrderActivity;
import com.galriren.amakedaako.holder.InterestedListHolder;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.utils.Constraint;
import com.galriren.amakedaako.utils.NetworkStateReceiver;

import java.util.List;
import java.util.Locale;

public class MyInterestedDetailsActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * This is an index into InterestedListHolder. It is read once in onCreate and forwarded
     * unchanged to MapMakeOrderActivity.
     */
    private int position;

    private Context mContext;
    private TextView txtTitle, txtQuantity, txtProductTitle, txtProductDetiels, txt_buyer_location, txtBuyerName, card_map, card_chat;
    private ImageView product_Image;
    private NetworkStateReceiver networkStateReceiver;
    private LinearLayout connection_status;
    private ProductModel productModel;
    private AQuery mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_interested_detail);
        mContext = this;
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // This registration is matched by unregisterReceiver in onDestroy. Skipping that call
        // would leak the receiver with the activity.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mQuery = new AQuery(mContext);
        // getExtras() is null when the intent carries no extras at all, and then this line throws.
        // The default of 0 only covers a missing "position" key.
        position = getIntent().getExtras().getInt("position", 0);
        // initUI runs last because it reads both position and mQuery, which are set just above.
        initUI();

    }

    private void initUI() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        product_Image = (ImageView) findViewById(R.id.product_Image);
        txtQuantity = (TextView) findViewById(R.id.txtQuantity);
        txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        txtProductDetiels = (TextView) findViewById(R.id.txtProductDetiels);
        txtBuyerName=(TextView)findViewById(R.id.txt_buyer_name);
        txt_buyer_location=(TextView)findViewById(R.id.txt_buyer_location);
        card_map=(TextView)findViewById(R.id.card_map);
        card_chat=(TextView)findViewById(R.id.card_chat);
        connection_status = (LinearLayout) findViewById(R.id.connection_status);

        // If position is 2, the third stored entry supplies every field shown below.
        productModel=InterestedListHolder.getmProductHolder(position);
        txtTitle.setText("Request Details");
        txtQuantity.setText("Quantity : " + productModel.getProduct_count() + "");
        txtProductTitle.setText(productModel.getTitle());
        txtProductDetiels.setText(productModel.getDesc());
        txtBuyerName.setText(productModel.getFull_name());
        // The address is resolved while the screen is being built. If the lookup fails, the text
        // is an empty string.
        txt_buyer_location.setText(getCompleteAddressString(productModel.getLat(),productModel.getLon()));
        // The two true flags ask AQuery to use its memory cache and its file cache. Because of ""
        // +, a null cover pic is requested as the text "null".
        mQuery.id(product_Image).image(productModel.getCover_pic() + "", true, true);
        onClickActivity();
    }

    private void onClickActivity(){
        card_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string "1" unlocks the map screen. Any other value, such as "0", only shows
                // the waiting toast.
                if(productModel.getOrder_is_active().equals("1")){
                    startActivity(new Intent(mContext, MapMakeOrderActivity.class).putExtra("position",position));
                }else{
                    Toast.makeText(mContext, "Please waiting for customer accepted!!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        card_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is built with "" +, so a null field arrives in ChatActivity as the
                // text "null".
                Intent mIntent=new Intent(mContext, ChatActivity.class);
                mIntent.putExtra("evendId",""+productModel.getId());
                mIntent.putExtra("userID",""+productModel.getUserID());
                mIntent.putExtra("name",""+productModel.getFull_name());
                mIntent.putExtra("phone",""+productModel.getPhone());
                // This static field is set just before the launch, so it keeps this value until
                // other code changes it.
                Constraint.fromPage=0;
                mContext.startActivity(mIntent);
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate. Any exception is printed and
        // not rethrown, so destruction finishes.
        try {
            unregisterReceiver(networkStateReceiver);
            unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkAvailable() {
        // This is called by the receiver when connectivity returns, and it hides the offline
        // banner.
        connection_status.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        // This is the counterpart that shows the banner when connectivity is lost.
        connection_status.setVisibility(View.VISIBLE);
    }
    /**
     * Asks the Geocoder for at most one address and joins its lines, ending each with a newline.
     * For example, lines "A" and "B" give "A\nB\n". If no line index exists,
     * getMaxAddressLineIndex returns -1, the loop is skipped and the result is "". An empty result
     * list makes get(0) throw, and the catch then returns "".
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }
}
