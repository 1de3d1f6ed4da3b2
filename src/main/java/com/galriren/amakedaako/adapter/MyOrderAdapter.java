/*
 * Shows product models as rows with title, description, date-time, cover image and an interest
 * count, and sends a tap on a row to the chat user screen. The constructor stores the list and
 * builds one AQuery from the context, and every bind reuses it to load cover images. The click
 * handler closes over the model read at bind time, so it acts on that row's data. Before it opens
 * the chat user screen, the handler writes the shared static Constraint.fromPage.
 */
package com.galriren.amakedaako.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.chat.MessUserActivity;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.utils.Constraint;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {

    private Context mContext;
    private List<ProductModel> chatUserList;
    /**
     * Built once in the constructor; onBindViewHolder points it at each row's image view with id()
     * before loading.
     */
    private AQuery mQuery;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView productName, txtProductDetiels,tvdateTime,txtIntersted;
        private ImageView im_product;
        private ProgressBar cover_loader;
        public RelativeLayout rl_row_user;
        public MyViewHolder(View view) {
            super(view);
            rl_row_user =(RelativeLayout) view.findViewById(R.id.rl_row_user);
            im_product =  (ImageView) view.findViewById(R.id.im_product);
            productName = (TextView) view.findViewById(R.id.productName);
            txtIntersted = (TextView) view.findViewById(R.id.txtIntersted);
            cover_loader =  (ProgressBar) view.findViewById(R.id.cover_loader);
            txtProductDetiels = (TextView) view.findViewById(R.id.txtProductDetiels);
            tvdateTime = (TextView) view.findViewById(R.id.tvdateTime);
        }
    }

    public MyOrderAdapter(Context mContext, List<ProductModel> chatUserList) {
        this.mContext = mContext;
        this.chatUserList = chatUserList;
        mQuery = new AQuery(mContext);
    }
    /**
     * Swaps the list reference only; no change notification is sent here, so the caller must
     * notify the adapter for rows to redraw.
     */
    public  void updateAdapter(List<ProductModel> suerList)
    {
        this.chatUserList = suerList;
    }

    @Override
    public int getItemCount() {
        return chatUserList.size();
    }

    @Override
    public MyOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_intersted, parent, false);

        return new MyOrderAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyOrderAdapter.MyViewHolder holder, int position) {

    final ProductModel model = chatUserList.get(position);
        // The empty-string prefix turns any value into a String before setText; a null title shows
        // as the text null.
        holder.productName.setText(""+model.getTitle());

        holder.txtProductDetiels.setText(""+model.getDesc());
        holder.tvdateTime.setText(""+model.getDateTime());

        AQuery cover_aQuery = mQuery.id(holder.im_product);
        // The two true flags turn on AQuery's memory and file caching; the cover value is used as
        // the whole URL, with no base prefix added.
        cover_aQuery.image("" + model.getCover_pic(), true, true);


        if (model.getTotal_interest() != 0 ) {
            holder.txtIntersted.setText(model.getTotal_interest()+" "+mContext.getResources().getString(R.string.intersted));
        }else {
            holder.txtIntersted.setText(model.getTotal_interest()+" "+mContext.getResources().getString(R.string.intersted));

        }
        holder.rl_row_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A zero interest count blocks navigation and shows a toast instead. Otherwise
                // is_active "2" sets fromPage to 0, and any other value, e.g. "1", sets it to 1.
                if (model.getTotal_interest() != 0) {
                    if (model.getIs_active().equals("2"))
                        Constraint.fromPage =0;
                    else
                        Constraint.fromPage =1;
                    Intent mIntent = new Intent(mContext, MessUserActivity.class);
                    // The extra named position carries the product id, not the adapter position.
                    mIntent.putExtra("position", model.getId());
                    mContext.startActivity(mIntent);
                }else {

                    Toast.makeText(mContext, "You haven't any interested seller", Toast.LENGTH_LONG).show();
                }
            }
        });


    }
}
