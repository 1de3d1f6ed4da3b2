/*
 * Lists users tied to an order as rows with a name, a status line and a profile picture, and opens
 * a chat with a user when the row allows it. A row's state comes from two model fields:
 * is_accepted equal to 1 together with order_is_active equal to 2 marks the user as already
 * accepted. That same test drives both the row styling and the click routing. Chat opens for the
 * accepted user, or for any user while order_is_active is 1; other rows only show a toast.
 */
package com.galriren.amakedaako.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.activity.chat.ChatActivity;
import com.galriren.amakedaako.model.ChatModel;
import com.galriren.amakedaako.utils.CircleTransform;

import java.util.List;

public class OrderUserListAdapter extends RecyclerView.Adapter<OrderUserListAdapter.MyViewHolder> {

    private Context mContext;
    private List<ChatModel> chatUserList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_user_name, txt_details;
        private ImageView img_user_image;
        private RelativeLayout rl_row_user;
        private LinearLayout ll_main;
        public MyViewHolder(View view) {
            super(view);
            ll_main =  (LinearLayout)view.findViewById(R.id.ll_main);
            rl_row_user =(RelativeLayout) view.findViewById(R.id.rl_row_user);
            txt_user_name =  (TextView) view.findViewById(R.id.txt_user_name);
            txt_details = (TextView) view.findViewById(R.id.txt_details);
            img_user_image =  (ImageView) view.findViewById(R.id.img_user_image);
        }
    }

    public OrderUserListAdapter(Context mContext, List<ChatModel> chatUserList) {
        this.mContext = mContext;
        this.chatUserList = chatUserList;
    }
    /**
     * Only swaps the list reference; no notify call is made here, so the caller refreshes the
     * list.
     */
    public  void updateAdapter(List<ChatModel> suerList)
    {
        this.chatUserList = suerList;
    }

    @Override
    public int getItemCount() {
        return chatUserList.size();
    }

    @Override
    public OrderUserListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_all_connection, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderUserListAdapter.MyViewHolder holder, int i) {

        final ChatModel model = chatUserList.get(i);


        // Falls back to the phone value when the full name is an empty string.
        if (!model.getFull_name().isEmpty()) {
            holder.txt_user_name.setText("" + model.getFull_name());
        }else {
            holder.txt_user_name.setText("" + model.getPhone());

        }
        // Both conditions must hold. E.g. accepted 1 with state 1 still shows the interested text
        // on white. Setting the background in both branches resets recycled rows.
        if(model.getIs_accepted()== 1 && model.getOrder_is_active()==2)
        {
            holder.txt_details.setText("You've already accepted");
            holder.ll_main.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary_transfrent));
        }
        else
        {
            holder.txt_details.setText("hi i'm interested");
            holder.ll_main.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }
        // Loads the profile picture value as given, applies CircleTransform, and dontAnimate turns
        // off Glide's default fade.
        Glide.with(mContext)
                .load(model.getProf_pic())
                .dontAnimate()
                .transform(new CircleTransform(mContext)) // applying the image transformer
                .into(holder.img_user_image);

        holder.rl_row_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both chat branches send the order id under the key evendId, plus user id, name
                // and phone, all as strings. Trace: accepted 1 with state 2 opens chat; accepted 0
                // with state 1 opens chat; accepted 0 with state 2 shows the toast.
                if(model.getIs_accepted()== 1 && model.getOrder_is_active()==2){
                    Intent mIntent = new Intent(mContext, ChatActivity.class);
                    mIntent.putExtra("evendId", ""+model.getOrder_id());
                    mIntent.putExtra("userID", "" + model.getId());
                    mIntent.putExtra("name", "" + model.getFull_name());
                    mIntent.putExtra("phone", "" + model.getPhone());
                    mContext.startActivity(mIntent);
                }else if(model.getOrder_is_active()== 1) {
                    Intent mIntent = new Intent(mContext, ChatActivity.class);
                    mIntent.putExtra("evendId", ""+model.getOrder_id());
                    mIntent.putExtra("userID", "" + model.getId());
                    mIntent.putExtra("name", "" + model.getFull_name());
                    mIntent.putExtra("phone", "" + model.getPhone());
                    mContext.startActivity(mIntent);
                }
                else {
                    Toast.makeText(mContext,"You've already accepted other user",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
