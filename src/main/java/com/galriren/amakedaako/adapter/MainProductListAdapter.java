/*
 * Shows products in a RecyclerView with a title, a description and a cover image that Glide loads
 * while a progress bar spins. Tapping a row opens OrderProductActivity with the row index and the
 * position given to the constructor, animating the cover into the next screen where the API level
 * allows. When PersistentUser reports user type "2", a dialog offers to open ProfileActivity
 * instead, because ordering is not possible in seller mode.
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

public class MainProductListAdapter extends RecyclerView.Adapter<MainProductListAdapter.DataObjectHolder> {
    public ArrayList<ProductModel> itemsList;
    private Activity mContext;
    public String TAG = "MainProductListAdapter";
    /**
     * This is the position the caller supplies at construction. It is sent unchanged as the
     * "pre_position" extra with every order launch.
     */
    int position = 0;

    public MainProductListAdapter(Activity mContext, int postion, ArrayList<ProductModel> itemsList) {
        this.itemsList = itemsList;
        this.mContext = mContext;
        this.position = postion;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, and a new holder caches its four views.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_product, null);
        DataObjectHolder mh = new DataObjectHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int i) {
        ProductModel mCartPOJO = itemsList.get(i);
        holder.tvTitle.setText(mCartPOJO.getTitle());
        holder.txtProductDetiels.setText(mCartPOJO.getDesc());
        // The cover URL is the image base path followed by the product's cover_pic value.
        Glide.with(mContext).load(AllURL.IMAGE_ULR + mCartPOJO.getCover_pic())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The loader is hidden on failure as well as on success, so it never stays
                        // spinning. Returning false lets Glide still show its error or the loaded
                        // image.
                        holder.cover_loader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.cover_loader.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.produc_Image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any user type other than "2" may order, and type "2" is sent to the dialog
                // instead.
                if (!PersistentUser.getUsertype(mContext).equals("2")){
                    Intent mIntent = new Intent(mContext, OrderProductActivity.class);
                    // Three extras go to the order screen: position is the tapped row index,
                    // pre_position is the constructor value, and from is always 0.
                    mIntent.putExtra("position", i);
                    mIntent.putExtra("pre_position", position);
                    mIntent.putExtra("from", 0);
                    // The cover image is paired with the transition name "imgCategory" so the next
                    // screen can animate a matching view into place.
                    Pair<View, String> p1 = Pair.create((View) holder.produc_Image, "imgCategory");
                    // On older devices the activity is started without transition options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, p1);
                        mContext.startActivity(mIntent, options.toBundle());
                    } else {
                        mContext.startActivity(mIntent);
                    }
                }else {
                    dialogForSetting();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return itemsList != null ? itemsList.size() : 0;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        private ImageView produc_Image;
        private TextView tvTitle, txtProductDetiels;
        private ProgressBar cover_loader;

        public DataObjectHolder(View itemView) {
            super(itemView);
            produc_Image = (ImageView) itemView.findViewById(R.id.produc_Image);
            cover_loader = (ProgressBar) itemView.findViewById(R.id.cover_loader);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            txtProductDetiels = (TextView) itemView.findViewById(R.id.txtProductDetiels);
        }


    }

    private void dialogForSetting() {
        AlertDialog.Builder builder;
        // From Lollipop on, the dialog uses the Material alert theme, and older devices get the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle("Change User Type")
                .setMessage("You are now in seller mode.To order product you must have to change your user type !!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Yes opens ProfileActivity, where the user type can be changed. No only
                    // closes the dialog.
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
