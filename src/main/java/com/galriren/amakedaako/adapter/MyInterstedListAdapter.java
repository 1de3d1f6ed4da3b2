/*
 * Lists a user's products of interest in a RecyclerView, each row showing a title, a time, a
 * description and a cover image loaded through AQuery. Tapping a row sets the static
 * Constraint.fromPage to 0 and opens MyInterestedDetailsActivity with that row's position. The
 * product list is held by reference and swapped through updateAdapter.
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

import com.androidquery.AQuery;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.product.MyInterestedDetailsActivity;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.utils.Constraint;

import java.util.List;

public class MyInterstedListAdapter extends RecyclerView.Adapter<MyInterstedListAdapter.MyViewHolder> {

    private Context mContext;
    private List<ProductModel> chatUserList;
    /**
     * This AQuery instance is bound to the context and loads every row's cover image.
     */
    private AQuery mQuery;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView productName, tvdateTime;
        private ImageView im_product;
        private ProgressBar cover_loader;
        private TextView txtProductDetiels;
        public RelativeLayout rl_row_user;

        public MyViewHolder(View view) {
            super(view);
            rl_row_user = (RelativeLayout) view.findViewById(R.id.rl_row_user);
            im_product = (ImageView) view.findViewById(R.id.im_product);
            productName = (TextView) view.findViewById(R.id.productName);
            tvdateTime = (TextView) view.findViewById(R.id.tvdateTime);
            cover_loader = (ProgressBar) view.findViewById(R.id.cover_loader);
            txtProductDetiels = (TextView) view.findViewById(R.id.txtProductDetiels);
        }
    }

    public MyInterstedListAdapter(Context mContext, List<ProductModel> chatUserList) {
        this.mContext = mContext;
        this.chatUserList = chatUserList;
        mQuery = new AQuery(mContext);
    }


    /**
     * Only replaces the list reference and does not notify, so the caller has to ask for a redraw
     * for rows to change.
     */
    public void updateAdapter(List<ProductModel> suerList) {
        this.chatUserList = suerList;
    }


    @Override
    public int getItemCount() {
        return chatUserList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_order, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ProductModel userModel = chatUserList.get(position);

        // Appending an empty string shows a null field as the text "null" rather than passing null
        // to setText.
        holder.productName.setText(userModel.getTitle() + "");
        holder.tvdateTime.setText(userModel.getDateTime() + "");
        holder.txtProductDetiels.setText(userModel.getDesc() + "");
        holder.txtProductDetiels.setText(userModel.getDesc() + "");
        // The two true flags let AQuery cache the image in memory and in its file cache, so
        // scrolling back does not fetch it again.
        mQuery.id(holder.im_product).image(userModel.getCover_pic() + "", true, true);
        holder.rl_row_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, MyInterestedDetailsActivity.class);
                // The row position is the only extra sent with the launch.
                mIntent.putExtra("position", position);
                // Constraint.fromPage is a static field, so it is set before the launch for
                // whatever code reads it next.
                Constraint.fromPage = 0;
                mContext.startActivity(mIntent);
            }
        });
    }

}
