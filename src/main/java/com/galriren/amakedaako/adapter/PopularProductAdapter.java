/*
 * Shows product models as cards with title, description, a cover image loaded from the shared
 * image base URL, and an order button. Pressing order checks the stored user type. Type "2" gets a
 * dialog that offers to open the profile screen. Any other type opens the order screen with a
 * shared-element transition on the product image. That screen receives the row index, the outer
 * index given to the constructor as pre_position, and a from flag of 0, rather than a product id.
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.auth.ProfileActivity;
import com.galriren.amakedaako.activity.product.OrderProductActivity;
import com.galriren.amakedaako.model.ProductModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.utils.PersistentUser;

import java.util.ArrayList;

public class PopularProductAdapter extends RecyclerView.Adapter<PopularProductAdapter.DataObjectHolder> {
    public ArrayList<ProductModel> itemsList;
    public String TAG = "MainProductListAdapter";

    private Activity mContext;
    /**
     * Outer index supplied by the caller and sent to the order screen as pre_position; separate
     * from the row index i.
     */
    int position = 0;
    public PopularProductAdapter(Activity mActivity, int postion, ArrayList<ProductModel> itemsList) {
        this.itemsList = itemsList;
        mContext = mActivity;
        position = postion;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, layout params from the row XML root are not applied, so the layout
        // manager's defaults are used.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_main_product, null);
        DataObjectHolder mh = new DataObjectHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int i) {
        final ProductModel model = itemsList.get(i);
        holder.tvTitle.setText(model.getTitle());
        holder.txtProductDetiels.setText(model.getDesc());
        Glide.with(mContext).load(AllURL.IMAGE_ULR+model.getCover_pic())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.cover_loader.setVisibility(ProgressBar.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.cover_loader.setVisibility(ProgressBar.GONE);

                        return false;
                    }
                })
                .into(holder.produc_Image);
        holder.txt_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per the dialog text, stored type "2" means seller mode; any other value,
                // including an unexpected one, goes on to ordering.
                if (!PersistentUser.getUsertype(mContext).equals("2")) {
                    Intent mIntent = new Intent(mContext, OrderProductActivity.class);
                    mIntent.putExtra("position", i);
                    mIntent.putExtra("pre_position", position);
                    mIntent.putExtra("from", 0);

                    // The shared-element animation runs only if the target view in the order
                    // screen carries the same imgCategory transition name.
                    Pair<View, String> p1 = Pair.create((View) holder.produc_Image, "imgCategory");

                    // The options bundle is passed only on JELLY_BEAN and newer; older devices
                    // start the screen with no transition.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext,
                                p1);
                        mContext.startActivity(mIntent, options.toBundle());
                    } else
                        mContext.startActivity(mIntent);
                }else
                    dialogForSetting();

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read it.
        return (null != itemsList ? itemsList.size() : 0);

    }

    /**
     * Uses the Material alert theme on LOLLIPOP and newer and the default theme below that. Yes
     * opens the profile screen; the empty No handler just lets the dialog close.
     */
    private void dialogForSetting() {
        AlertDialog.Builder builder ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        }else {
            builder = new AlertDialog.Builder(mContext);
        }

        builder.setTitle("Change User Type")
                .setMessage("You are now in seller mode.To order product you must have to change your user type !!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(mContext,ProfileActivity.class));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }

    /**
     * Static holder, so it holds no reference to the adapter; its private fields stay reachable
     * from the outer class's bind code.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        public TextView txt_order_button;
        private ImageView produc_Image;
        private TextView tvTitle, txtProductDetiels;
        private ProgressBar cover_loader;
        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_order_button = (TextView) itemView.findViewById(R.id.txt_order_button);
            produc_Image = (ImageView) itemView.findViewById(R.id.produc_Image);
            cover_loader = (ProgressBar) itemView.findViewById(R.id.cover_loader);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            txtProductDetiels = (TextView) itemView.findViewById(R.id.txtProductDetiels);

        }
    }
}
