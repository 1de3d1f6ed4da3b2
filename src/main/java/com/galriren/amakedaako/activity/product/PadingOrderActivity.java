package com.galriren.amakedaako.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.BaseActivity;

/**
 * Tells the user that the request just placed is pending and leads to Current request.
 */
public class PadingOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pading_order);
        ((TextView) findViewById(R.id.txtTitle)).setText("Request Pending");
        ((TextView) findViewById(R.id.txtOrderId)).setText("Request #" + getIntent().getIntExtra("order_id", 0));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txtCurrentRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the top closes the order screens; the home screen opens anew on Current request.
                startActivity(new Intent(PadingOrderActivity.this, BaseActivity.class).putExtra("from", 101)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
