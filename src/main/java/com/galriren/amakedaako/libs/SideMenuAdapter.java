/*
 * Turns a category JSON string into one flat list of items and hands it to the base adapter
 * through setItems. In that list each header is followed by its sub-category rows. The view type
 * stored in each item decides which holder and layout a position gets. Each holder's bind sets the
 * title and forwards clicks to the CustomItemClickListener given to the constructor: rows pass
 * their position and ids, headers pass the fixed value 50000 and the header id.
 */
package com.galriren.amakedaako.libs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.utils.CustomItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expandable side menu where each category header is followed by its sub-category rows; headers
 * use view type TYPE_HEADER, rows TYPE_PERSON.
 */
public class SideMenuAdapter extends ExpandableRecyclerAdapter<SideMenuAdapter.PeopleListItem> {
    /**
     * Must differ from TYPE_HEADER, or rows would get the header layout and fail the header cast
     * in onBindViewHolder.
     */
    private static final int TYPE_PERSON = 1001;

    /**
     * Receives every header and row click. The constructor does not check it, so it must be
     * non-null before the first click.
     */
    private CustomItemClickListener listener;

    public SideMenuAdapter(Context context, CustomItemClickListener customItemClickListener) {
        super(context);
        this.listener=customItemClickListener;
    }

    /**
     * Replaces the whole item list. If parsing fails partway, the items parsed before the failure
     * are shown and nothing is reported.
     */
    public void updateData(String jsonCategoryHeader){
        setItems(getSampleItems(jsonCategoryHeader));
    }

    // Create ViewHolders for Items

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Only TYPE_HEADER maps to the header layout; any other type gets a sub-category row, so a
        // new type needs its own case here and in onBindViewHolder.
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(inflate(R.layout.row_sidemenu_header, parent));
                break;
            default:
                holder = new PersonViewHolder(inflate(R.layout.row_sidemenu_sub, parent));
        }

        return holder;
    }

    // Bind them, just like you would in a normal RecyclerView.Adapter
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type comes from the item at this position and is the one onCreateViewHolder used, so
        // each cast below matches the holder it created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER:
                ((HeaderViewHolder) holder).bind(position);
                break;
            default:
                ((PersonViewHolder) holder).bind(position);
                break;
        }
    }

    // Create ViewHolder for Person items
    public class PersonViewHolder extends ViewHolder {
        private TextView name;

        public PersonViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name);
        }

        /**
         * The click handler keeps the position from this bind and reads visibleItems again only
         * when clicked.
         */
        public void bind(final int position) {
            name.setText(visibleItems.get(position).productTitle);

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows pass mainCatId, the parent category id, and their own sub_cat id;
                    // main_CatId is never set for rows and stays null.
                    listener.onItemClick(view,position,visibleItems.get(position).mainCatId,visibleItems.get(position).sub_cat);

                }
            });
        }
    }

    // Create ViewHolder for Header Items
    public class HeaderViewHolder extends ExpandableRecyclerAdapter.HeaderViewHolder {
        private TextView name;

        public HeaderViewHolder(View itemView) {
            super(itemView, (ImageView) itemView.findViewById(R.id.item_arrow),
                    (RelativeLayout) itemView.findViewById(R.id.ll_header),
                    (TextView) itemView.findViewById(R.id.item_header_name));
            name = (TextView) itemView.findViewById(R.id.item_header_name);
        }

        @Override
        public void bind(final int position) {
            super.bind(position);

            // Set the data
            name.setText(visibleItems.get(position).productTitle);

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header constructor never sets sub_cat, so it is always null here, and
                    // the position argument is the constant 50000.
                    listener.onItemClick(view,50000,visibleItems.get(position).main_CatId,visibleItems.get(position).sub_cat);
                    }
            });
        }
    }

    // Use this item to construct lists with
    public static class PeopleListItem extends ListItem {
        /**
         * Headers fill productTitle and main_CatId. Rows fill productTitle, mainCatId and sub_cat.
         * Whatever a constructor does not set stays null.
         */
        public String productTitle,main_CatId;
        public String mainCatId ;
        public String sub_cat;

        public PeopleListItem(String group,String main_CatId) {
            super(TYPE_HEADER);
            productTitle = group;
            this.main_CatId = main_CatId;
        }

        public PeopleListItem(String productTitle, String mainCatId, String sub_cat) {
            super(TYPE_PERSON);
            this.productTitle = productTitle;
            this.sub_cat = sub_cat;
            this.mainCatId = mainCatId;
        }
    }

    // Builds header and sub-category items from the category JSON
    private List<PeopleListItem> getSampleItems(String jsonCat) {
        JSONObject sub_catJSONObject;
        JSONObject jsonObject;
        List<PeopleListItem> items = new ArrayList<>();
        JSONArray sub_cat = null;
        try {
            JSONObject jsonObjIDS = new JSONObject(jsonCat);
            JSONArray jsonDataArray = jsonObjIDS.getJSONArray("data");
            // For example, {"data":[{"id":"3","title":"A","sub_cat":[{"id":"7","title":"B"}]}]}
            // yields header A with id 3, then row B with mainCatId 3 and sub_cat 7.
            for (int i=0;i<jsonDataArray.length(); i++) {
                jsonObject = jsonDataArray.getJSONObject(i);
                items.add(new PeopleListItem(""+jsonObject.getString("title"),jsonObject.getString("id")));
                // The header is added before this lookup, so a category without "sub_cat" still
                // leaves its header in the list before the exception ends parsing.
                sub_cat= jsonObject.getJSONArray("sub_cat");
              for (int j=0;j<sub_cat.length();j++){
                    sub_catJSONObject = sub_cat.getJSONObject(j);
                    items.add(new PeopleListItem(""+sub_catJSONObject.getString("title"),jsonObject.getString("id"),""+sub_catJSONObject.getString("id")));
                }
            }
        } catch (JSONException e) {
        }

        // The list may be empty when the JSON is malformed or "data" is missing.
        return items;
    }
}
