/*
 * Shows product models as rows with title, description and a cover image fetched from the shared
 * image base URL, and opens the order screen when a row is tapped. updateProductList swaps the
 * list and calls notifyDataSetChanged itself, so callers need no separate refresh. A tap checks
 * the stored user type. "2" raises a dialog that points to the profile screen. Any other value
 * starts the order screen with a shared-element transition on the image, passing the row position
 * and a from flag of 1.
 */
package com.galriren.amakedaako.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.auth.ProfileActivity;
import com.galriren.amakedaako.activity.product.OrderProductActivity;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

    private Activity mContext;
    private List<ProductModel> productList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView produc_Image;
        private TextView tvTitle, txtProductDetiels;
        private ProgressBar cover_loader;

        public MyViewHolder(View view) {
            super(view);
            produc_Image = (ImageView) view.findViewById(R.id.produc_Image);
            cover_loader = (ProgressBar) view.findViewById(R.id.cover_loader);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            txtProductDetiels = (TextView) view.findViewById(R.id.txtProductDetiels);

        }
    }

    public ProductListAdapter(Activity mContext, List<ProductModel> productList) {
        this.mContext = mContext;
        this.productList = productList;
    }

    /**
     * notifyDataSetChanged gives no per-item detail, so every visible row is rebound after the
     * swap.
     */
    public void updateProductList(List<ProductModel> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ProductModel model = productList.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.txtProductDetiels.setText(model.getDesc());
        // Glide is bound to the application context, so the request does not follow this
        // activity's lifecycle. DiskCacheStrategy.ALL keeps both the source and the resized image
        // on disk, and crossFade fades the image in.
        Glide.with(mContext.getApplicationContext()).load(AllURL.IMAGE_ULR + model.getCover_pic())
                .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.produc_Image);
        // The whole row is clickable here, whereas the popular list reacts only to its order
        // button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!PersistentUser.getUsertype(mContext).equals("2")) {

                    Intent go = new Intent(mContext, OrderProductActivity.class);
                    // position is the bound adapter position, captured as final at bind time; from
                    // 1 sets this launch apart from the popular list, which sends 0.
                    go.putExtra("position", position);
                    go.putExtra("from", 1);
                    // Uses the same imgCategory transition name as the popular list, so the order
                    // screen's target view must carry that name for the animation to run.
                    Pair<View, String> p1 = Pair.create((View) holder.produc_Image, "imgCategory");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext,
                                p1);
                        mContext.startActivity(go, options.toBundle());
                    } else
                        mContext.startActivity(go);
                }
                else
                    dialogForSetting();

            }
        });
    }

    /**
     * Uses the Material alert theme on LOLLIPOP and newer. Yes opens the profile screen, and the
     * empty No handler only dismisses the dialog.
     */
    private void dialogForSetting() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        }else {
            builder = new AlertDialog.Builder(mContext);
        }

        builder.setTitle("Change User Type")
                .setMessage("You are now in seller mode.To order product you must have to change your user type !!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
