/*
 * Shows a chat in a ListView-style list, turning each ChatModel into one of two row layouts chosen
 * by its type field. Type 0 is a right-hand message with its time, and type 1 is a left-hand
 * message with a name, a round avatar and a time. getView inflates a row or reuses a recycled one
 * whose tag holds the matching holder class, then hands the holder to displayLeftText or
 * displayRightText to fill it. The message list is held by reference and swapped through
 * refreshList or SetAllData, and only SetAllData asks the list to redraw. Tapping a message body
 * shows or hides its time or its ll_lift_name row.
 */
package com.galriren.amakedaako.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.model.ChatModel;
import com.galriren.amakedaako.network.AllURL;
import com.galriren.amakedaako.utils.CircleTransform;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * These are the values of ChatModel.type that getView switches on. A message of any other type
     * matches no case, so getView returns whatever row it was given.
     */
    private static final int TYPE_TEXT_RIGHT = 0;
    private static final int TYPE_TEXT_LEFT = 1;
    /**
     * The Activity is used both to inflate rows and as the lifecycle owner for Glide avatar loads.
     */
    private Activity mContext;
    /**
     * The list is held by reference rather than copied, so changes the caller makes to it show up
     * at the next redraw.
     */
    private List<ChatModel> mData;
    private AQuery mQuery;

    public ChatAdapter(Activity mContext, List<ChatModel> mData) {
        this.mContext = mContext;
        mQuery = new AQuery(mContext);
        this.mData = mData;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, unlike SetAllData.
     * Rows change only when the caller or something else triggers a redraw.
     */
    public void refreshList(List<ChatModel> mData) {
        this.mData = mData;
    }


    @Override
    public int getCount() {

        return mData.size();
    }

    /**
     * Swaps the list and redraws at once, so the count and the rows move to the new messages
     * together.
     */
    public void SetAllData(List<ChatModel> copydata) {

        this.mData = copydata;

        notifyDataSetChanged();
    }

    @Override
    public ChatModel getItem(int position) {
        ChatModel mChatModel;
        try {
            mChatModel = mData.get(position);
        } catch (Exception e) {
            // Out-of-range positions fall back to the first message
            mChatModel = mData.get(0);
        }
        return mChatModel;
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift whenever messages are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read through getItem so that an out-of-range position still yields a message instead of
        // throwing here.
        final ChatModel mChatModel = getItem(position);
        ViewHolderRightText mViewHolderRightText;
        ViewHolderLeftText mViewHolderLeftText;
        try {


            // With no recycled row, the layout is inflated fresh and its views are looked up once,
            // then cached in a holder.
            if (convertView == null) {
                switch (mChatModel.type) {
                    case TYPE_TEXT_LEFT:
                        mViewHolderLeftText = new ViewHolderLeftText();
                        try {
                            convertView = View.inflate(mContext, R.layout.chat_text_left, null);
                            mViewHolderLeftText.ll_lift_name = (LinearLayout) convertView.findViewById(R.id.ll_lift_name);
                            mViewHolderLeftText.leftUserName = (TextView) convertView.findViewById(R.id.leftUserName);
                            mViewHolderLeftText.leftAvatar = (ImageView) convertView.findViewById(R.id.leftAvatar);
                            mViewHolderLeftText.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                            mViewHolderLeftText.tv_text_left = (TextView) convertView.findViewById(R.id.tv_text_left);

                            displayLeftText(mChatModel, mViewHolderLeftText);
                            // Storing the holder as the tag lets a later recycle of this row skip
                            // the findViewById lookups.
                            convertView.setTag(mViewHolderLeftText);
                        } catch (Exception ex) {
                        }

                        break;
                    case TYPE_TEXT_RIGHT:

                        mViewHolderRightText = new ViewHolderRightText();
                        try {
                            convertView = View.inflate(mContext, R.layout.chat_text_right, null);
                            mViewHolderRightText.tv_text_right = (TextView) convertView.findViewById(R.id.tv_text_right);
                            mViewHolderRightText.txtTime = (TextView) convertView.findViewById(R.id.txtTime);


                            displayRightText(mChatModel, position, mViewHolderRightText);
                            convertView.setTag(mViewHolderRightText);
                        } catch (Exception ex) {
                        }

                        break;
                }


            } else {
                // getViewTypeCount is not overridden, so BaseAdapter reports a single view type
                // and the recycled row may have been built for the other side.
                switch (mChatModel.type) {
                    case TYPE_TEXT_LEFT:
                        // Reuse is allowed only when the tag's holder class matches the message
                        // type. For example, a recycled left row offered for a type-0 message
                        // fails this check and a right row is inflated instead.
                        if (convertView.getTag() instanceof ViewHolderLeftText) {
                            mViewHolderLeftText = (ViewHolderLeftText) convertView.getTag();
                            displayLeftText(mChatModel, mViewHolderLeftText);
                        } else {
                            // A recycled row of the wrong kind is dropped, and a fresh left layout
                            // is built exactly as in the first branch.
                            mViewHolderLeftText = new ViewHolderLeftText();
                            try {
                                convertView = View.inflate(mContext, R.layout.chat_text_left, null);
                                mViewHolderLeftText.ll_lift_name = (LinearLayout) convertView.findViewById(R.id.ll_lift_name);
                                mViewHolderLeftText.leftUserName = (TextView) convertView.findViewById(R.id.leftUserName);
                                mViewHolderLeftText.leftAvatar = (ImageView) convertView.findViewById(R.id.leftAvatar);
                                mViewHolderLeftText.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                                mViewHolderLeftText.tv_text_left = (TextView) convertView.findViewById(R.id.tv_text_left);

                                displayLeftText(mChatModel, mViewHolderLeftText);
                                convertView.setTag(mViewHolderLeftText);
                            } catch (Exception ex) {
                            }
                        }


                        break;
                    case TYPE_TEXT_RIGHT:

                        // This is the same tag check as for left rows, here requiring a
                        // ViewHolderRightText before the row is reused.
                        if (convertView.getTag() instanceof ViewHolderRightText) {
                            mViewHolderRightText = (ViewHolderRightText) convertView.getTag();
                            displayRightText(mChatModel, position, mViewHolderRightText);
                        } else {

                            mViewHolderRightText = new ViewHolderRightText();
                            try {
                                convertView = View.inflate(mContext, R.layout.chat_text_right, null);
                                mViewHolderRightText.tv_text_right = (TextView) convertView.findViewById(R.id.tv_text_right);
                                mViewHolderRightText.txtTime = (TextView) convertView.findViewById(R.id.txtTime);


                                displayRightText(mChatModel, position, mViewHolderRightText);
                                convertView.setTag(mViewHolderRightText);
                            } catch (Exception ex) {
                            }
                        }

                        break;
                }
            }

        } catch (Exception ex) {
        }

        return convertView;
    }


    /**
     * Caches the right-row views. getView fills in only tv_text_right and txtTime.
     */
    class ViewHolderRightText {
        LinearLayout ll_right;
        private TextView rightUserName, tv_text_right, txtTime;
    }

    /**
     * Caches the left-row views, and all five are looked up in getView.
     */
    class ViewHolderLeftText {
        LinearLayout ll_lift_name;
        TextView leftUserName, tv_text_left, txtTime;
        ImageView leftAvatar;
    }


    /**
     * Fills a right row and sets its tap behaviour. The work runs on every bind, because a reused
     * holder still carries the previous message's text and listener.
     */
    private void displayRightText(final ChatModel mChatBean, int postion, final ViewHolderRightText mViewHolderRightText) {
        mViewHolderRightText.tv_text_right.setText(mChatBean.getMsg());

        // Appending an empty string turns a null time into the text "null" rather than passing
        // null to setText.
        mViewHolderRightText.txtTime.setText(mChatBean.getDateTimeText() + "");
        // A recycled row starts with its time shown again.
        mViewHolderRightText.txtTime.setVisibility(View.VISIBLE);

        // Each bind installs a new listener, so a tap always toggles the time of the row it
        // belongs to and not one bound earlier.
        mViewHolderRightText.tv_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewHolderRightText.txtTime.getVisibility() == View.VISIBLE) {
                    mViewHolderRightText.txtTime.setVisibility(View.GONE);
                } else {
                    mViewHolderRightText.txtTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills a left row with text, name, avatar and time, and installs a tap toggle on the message
     * body for the ll_lift_name row.
     */
    private void displayLeftText(final ChatModel mChatModel, final ViewHolderLeftText holderLeftText) {
        holderLeftText.tv_text_left.setText(mChatModel.getMsg());
        holderLeftText.leftUserName.setText(mChatModel.getFull_name());
        // The avatar URL is the profile-image path followed by the picture name, and
        // CircleTransform crops the image. Both callbacks return false, so Glide still sets the
        // image or the error drawable itself.
        Glide.with(mContext).load(AllURL.PROFILE_IMAGE_ULR + mChatModel.getProf_pic()).
                listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        return false;
                    }

                }).transform(new CircleTransform(mContext)).into(holderLeftText.leftAvatar);


        holderLeftText.txtTime.setText(mChatModel.getDateTimeText() + "");
        // A recycled row starts with its name row shown again.
        holderLeftText.ll_lift_name.setVisibility(View.VISIBLE);
        // The toggle flips ll_lift_name between VISIBLE and GONE. Because the bind above forces it
        // back to VISIBLE, a hidden state does not survive recycling.
        holderLeftText.tv_text_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderLeftText.ll_lift_name.getVisibility() == View.VISIBLE) {
                    holderLeftText.ll_lift_name.setVisibility(View.GONE);
                } else {
                    holderLeftText.ll_lift_name.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
