/*
 * Shows notification models as cards with title, short text and a relative time, and opens the
 * order map screen when a card is tapped. getItemCount and onBindViewHolder read the list passed
 * to the constructor or updateAdapter directly. Card colour depends on is_interested, and the tap
 * passes the row's adapter position as an extra.
 */
package com.galriren.amakedaako.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.map.OrderRequestShowMapActivity;
import com.galriren.amakedaako.model.NotifcationModel;

import java.util.List;

public class    NotificationAdapter  extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Activity mContext;
    private List<NotifcationModel> notifactionList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, txtShortDetails, tvdateTime;
        public CardView ll_main;

        public MyViewHolder(View view) {
            super(view);
            txtShortDetails = (TextView) view.findViewById(R.id.txtShortDetails);
            tvdateTime = (TextView) view.findViewById(R.id.tvdateTime);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            ll_main = (CardView) view.findViewById(R.id.ll_main);
        }
    }

    public NotificationAdapter(Activity mContext, List<NotifcationModel> notifcationModelList) {
        this.mContext = mContext;
        this.notifactionList = notifcationModelList;
    }
    /**
     * Replaces the list reference without notifying the RecyclerView; the caller must request a
     * refresh.
     */
    public  void updateAdapter(List<NotifcationModel> notifcationModelList)
    {
        this.notifactionList = notifcationModelList;
    }

    @Override
    public int getItemCount() {
        return notifactionList.size();
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);

        return new NotificationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.MyViewHolder holder, final int position) {

        NotifcationModel model = notifactionList.get(position);
        holder.tvTitle.setText(""+model.getTitle());
        holder.txtShortDetails.setText(""+model.getDesc());
        // Shows the model's human-readable time difference rather than a raw timestamp.
        holder.tvdateTime.setText(""+model.getDiffForHumans());

        // is_interested "0" colours the card red50, and every other value, e.g. "1", sets white.
        // Setting a colour in both branches keeps a recycled card from keeping the previous row's
        // colour.
        if(model.getIs_interested().equals("0")){
            holder.ll_main.setCardBackgroundColor(mContext.getResources().getColor(R.color.red50));
        }else{
            holder.ll_main.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));

        }
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, OrderRequestShowMapActivity.class);
                // Passes the bound adapter position, captured as final at bind time, rather than a
                // model id.
                mIntent.putExtra("position", position);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
            }
        });

    }
}
