/*
 * Shows product titles as rows with a name and a cover image loaded through AQuery from the shared
 * image base URL. Each tap goes to a CustomItemClickListener supplied by the caller instead of
 * starting a screen here. The constructor stores the list, the listener and one AQuery built from
 * the context, and every bind reuses that AQuery.
 */
package com.galriren.amakedaako.adapter;

import android.content.Context;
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
import com.galriren.amakedaako.model.ProductTitle;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.utils.CustomItemClickListener;

import java.util.List;

public class SeeAllProductAdapter extends RecyclerView.Adapter<SeeAllProductAdapter.MyViewHolder> {

    private Context mContext;
    private List<ProductTitle> mainproductList;
    private AQuery mQuery;
    private CustomItemClickListener listener;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView im_product;
        public ProgressBar cover_loader;
        public RelativeLayout rl_row_user;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            im_product = (ImageView) view.findViewById(R.id.product_Image);
            cover_loader = (ProgressBar) view.findViewById(R.id.cover_loader);
            rl_row_user = (RelativeLayout) view.findViewById(R.id.rl_row_user);
        }
    }

    public SeeAllProductAdapter(Context mContext, List<ProductTitle> mainproductList, CustomItemClickListener listener) {
        this.mContext = mContext;
        this.mainproductList = mainproductList;
        mQuery = new AQuery(mContext);
        this.listener = listener;
    }

    /**
     * Swaps the list reference only; the caller must notify the adapter afterwards for rows to
     * redraw.
     */
    public void updateAdapter(List<ProductTitle> mainproductList) {
        this.mainproductList = mainproductList;
    }

    @Override
    public int getItemCount() {
        return mainproductList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_see_all_product, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ProductTitle model = mainproductList.get(position);
        holder.tvTitle.setText("" + model.getTitle());


        // id() points the shared AQuery at this row's image view before image() loads into it,
        // with memory and file caching both on.
        AQuery cover_aQuery = mQuery.id(holder.im_product);
        cover_aQuery.image(AllURL.IMAGE_ULR + model.getCover_pic(), true, true);


        holder.rl_row_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the clicked view, the bound position, and the model id twice as strings;
                // the listener decides what the tap does.
                listener.onItemClick(v, position, "" + model.getId(), "" + model.getId());


            }
        });


    }
}
