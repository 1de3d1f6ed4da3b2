/*
 * Lists countries in a RecyclerView with a flag, a name and a dial code, and narrows them by name
 * as the user types. countries is what the rows show, and countriesCopy keeps the full set so
 * filter can rebuild countries from it. Each row's click area reports the view and its adapter
 * position to an optional OnItemClickListener.
 */
package com.galriren.amakedaako.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.model.CountryModel;

import java.util.ArrayList;

public class CountriesAdapter extends
        RecyclerView.Adapter<CountriesAdapter.CountriesHolder> {

    /**
     * This is the shown list, held by reference. filter clears and refills this same object, so
     * the caller's list changes as well.
     */
    private ArrayList<CountryModel> countries;
    private ArrayList<CountryModel> countriesCopy;
    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private LayoutInflater inflater;

    public CountriesAdapter(Context mContext, ArrayList<CountryModel> contacts) {
        this.countries = contacts;
        // This is a separate list holding every country, so filter can restore them after
        // narrowing.
        countriesCopy = new ArrayList<CountryModel>();
        countriesCopy.addAll(countries);
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CountriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CountriesHolder(inflater.inflate(R.layout.row_country, parent, false));
    }

    @Override
    public void onBindViewHolder(CountriesHolder holder, int position) {
        // The flag's drawable id is obtained from the model using the context, not stored as a
        // field.
        holder.mFlag.setImageResource(countries.get(position).getResId(mContext));
        holder.mName.setText(countries.get(position).getmName());
        // String.valueOf makes sure the dial code is set as text rather than being treated as a
        // resource id.
        holder.mDialCode.setText(String.valueOf(countries.get(position).getmDialCode()));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // Filters countries by name
    public void filter(CharSequence query) {
        // Matches are collected in a temporary list first, so countries is cleared only once the
        // result is known.
        ArrayList<CountryModel> temp = new ArrayList<>();
        // TextUtils.isEmpty treats a null query like an empty one, and both restore every country.
        // Otherwise the match ignores case and looks anywhere in the name, so "land" keeps
        // "Finland" and "Iceland".
        if (!TextUtils.isEmpty(query)) {
            String lowerQuery = query.toString().toLowerCase();
            for (CountryModel s : countriesCopy) {
                if (s.getmName().toLowerCase().contains(lowerQuery)) {
                    temp.add(s);
                }
            }
        } else {
            temp.addAll(countriesCopy);
        }
        countries.clear();
        countries.addAll(temp);
        notifyDataSetChanged();
        // Clearing temp here is harmless, because addAll has already copied its elements into
        // countries.
        temp.clear();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Each holder listens for clicks on its own ll_ItemClick view, so one listener per row is set
     * when the holder is created rather than on every bind.
     */
    class CountriesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName, mDialCode;
        private ImageView mFlag;
        private LinearLayout ll_ItemClick;

        public CountriesHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mDialCode = (TextView) itemView.findViewById(R.id.dial_code);
            mFlag = (ImageView) itemView.findViewById(R.id.flag);
            ll_ItemClick = (LinearLayout) itemView.findViewById(R.id.ll_ItemClick);

            ll_ItemClick.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set through SetOnItemClickListener.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
