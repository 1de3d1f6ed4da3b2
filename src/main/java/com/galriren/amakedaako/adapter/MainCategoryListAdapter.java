/*
 * Binds a list of ProductTitle categories to rows. Each row gets its own MainProductListAdapter
 * over that category's products, laid out horizontally. A See all click reports the category
 * through CustomItemClickListener. The adapter never edits the list; only udpateAdapterData
 * replaces it.
 */
package com.galriren.amakedaako.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.model.ProductTitle;
import com.galriren.amakedaako.utils.CustomItemClickListener;

import java.util.ArrayList;

/**
 * One row per category: its title, a "See all" that hands the category id to the listener, and its
 * products in a horizontal list.
 */
public class MainCategoryListAdapter extends RecyclerView.Adapter<MainCategoryListAdapter.MyViewHolder> {
    private Activity mContext;
    private ArrayList<ProductTitle> categoryList;
    private CustomItemClickListener listener;

    /**
     * Inner, not static, so the constructor can use the adapter's mContext for the layout manager.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCategoryTitle, txtSeeAll;
        private RecyclerView recycler_products;

        public MyViewHolder(View view) {
            super(view);
            txtCategoryTitle = (TextView) view.findViewById(R.id.txtCategoryTitle);
            txtSeeAll = (TextView) view.findViewById(R.id.txtSeeAll);
            recycler_products = (RecyclerView) view.findViewById(R.id.recycler_products);
            // The layout manager is set once per holder; a recycled holder keeps it, and
            // onBindViewHolder only swaps the adapter.
            recycler_products.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public MainCategoryListAdapter(Activity mContext, ArrayList<ProductTitle> categoryList, CustomItemClickListener listener) {
        this.mContext = mContext;
        this.categoryList = categoryList;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying RecyclerView; the caller must call notifyDataSetChanged
     * afterwards, or the rows keep showing the old data.
     */
    public void udpateAdapterData(ArrayList<ProductTitle> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_main_category, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ProductTitle model = categoryList.get(position);
        holder.txtCategoryTitle.setText(model.getTitle());
        // A new product adapter is made on every bind, from the row's position and that category's
        // product list.
        holder.recycler_products.setAdapter(new MainProductListAdapter(mContext, position, model.getmProduct()));
        holder.txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is passed as text in both string slots; id 7 gives "7" and "7".
                listener.onItemClick(v, position, "" + model.getId(), "" + model.getId());
            }
        });
    }
}
