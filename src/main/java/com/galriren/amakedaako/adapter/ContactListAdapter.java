/*
 * Binds contacts to a RecyclerView, each row showing a name, a number and either a Glide-loaded
 * image or the default user icon. contactList is what the rows show, and contactListCopy holds the
 * full set. filter rebuilds contactList from the copy by matching numbers, and updateContact
 * replaces both lists. A tap on a row passes its ContactModel to the listener given through
 * setOnItemClickListener.
 */
package com.galriren.amakedaako.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galriren.amake_daako.R;
import com.galriren.amakedaako.model.ContactModel;

import java.util.ArrayList;
import java.util.Locale;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.MyViewHolder> {

    /**
     * This is the list the rows display. filter clears and refills this same object, so the
     * ArrayList the caller passed in is changed too.
     */
    private ArrayList<ContactModel> contactList;
    /**
     * Holds every contact so that filtering can narrow the shown list and later restore it.
     */
    private ArrayList<ContactModel> contactListCopy;
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, txtContactNumber;
        public ImageView imageView;
        public RelativeLayout rlMain;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.contact_name);
            txtContactNumber = (TextView) view.findViewById(R.id.contact_number);
            imageView = (ImageView) view.findViewById(R.id.imv_profile_image);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
        }
    }

    public interface OnItemClickListener {
        void onClick(ContactModel model);
    }

    public ContactListAdapter(Context context, ArrayList<ContactModel> contactList) {
        this.mContext = context;
        this.contactList = contactList;
        // A separate list is built here, so clearing contactList in filter leaves the full set
        // intact.
        this.contactListCopy = new ArrayList<>();
        this.contactListCopy.addAll(contactList);

    }


    /**
     * Replaces the shown list and reloads the full copy from it, which makes the new list the base
     * for later filters.
     */
    public void updateContact(ArrayList<ContactModel> contactList) {
        this.contactList = contactList;
        this.contactListCopy.clear();
        this.contactListCopy.addAll(contactList);
        notifyDataSetChanged();
    }

    @Override
    public ContactListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ContactModel model = contactList.get(position);
        holder.title.setText(model.getName());
        holder.txtContactNumber.setText(model.getNumber());
        // Glide is used only for a real image value. A null, empty or literal "null" string falls
        // back to the bundled ic_user drawable.
        if (model.getImage() != null && !model.getImage().isEmpty() && !model.getImage().equals("null")) {
            Glide.with(mContext).load(model.getImage()).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_user);
        }
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener has to be
                // called before any row is tapped.
                mItemClickListener.onClick(model);
            }
        });

    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    // Filters contacts by number
    public void filter(String charText) {
        // Both the query and each number are lower-cased with the default locale, so the match
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        contactList.clear();
        // An empty query restores every contact. Otherwise a contact is kept when its number
        // contains the query anywhere; for example, "98" keeps both "9876" and "0198".
        if (charText.length() == 0) {
            contactList.addAll(contactListCopy);
        } else {
            for (ContactModel wp : contactListCopy) {
                if (wp.getNumber().toLowerCase(Locale.getDefault()).contains(charText)) {
                    contactList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
