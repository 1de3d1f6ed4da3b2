/*
 * Keeps the full list in allItems, where each header owns the non-header items after it, up to the
 * next header, plus a set of open headers. setItems, collapseAll and a header tap each rebuild
 * visibleItems from both and redraw the whole list. getItemCount and getItemViewType read only
 * visibleItems. Subclasses inflate views through inflate and bind from visibleItems.
 */
package com.galriren.amakedaako.libs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of headers (item type TYPE_HEADER), each followed by its rows. Headers start collapsed; a
 * tap on a header row or its arrow shows or hides its rows. In MODE_ACCORDION only one header is
 * open at a time.
 */
public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem> extends RecyclerView.Adapter<ExpandableRecyclerAdapter<T>.ViewHolder> {
    public static final int TYPE_HEADER = 1000;
    public static final int MODE_ACCORDION = 1;

    private Context mContext;
    private List<T> allItems = new ArrayList<>();
    /**
     * Headers are matched with equals and hashCode, so two equal header objects open and close
     * together.
     */
    private Set<T> expandedHeaders = new HashSet<>();
    /**
     * Stays 0 unless set, and then any number of headers can be open at once.
     */
    private int mode;
    protected List<T> visibleItems = new ArrayList<>();

    public ExpandableRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<T> items) {
        allItems = items;
        expandedHeaders.clear();
        updateVisibleItems();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void collapseAll() {
        expandedHeaders.clear();
        updateVisibleItems();
    }

    private void toggle(int position) {
        T header = visibleItems.get(position);
        // remove returns true when the header was open, which closes it; otherwise the header
        // opens, after all others are closed in accordion mode.
        if (!expandedHeaders.remove(header)) {
            if (mode == MODE_ACCORDION) {
                expandedHeaders.clear();
            }
            expandedHeaders.add(header);
        }
        updateVisibleItems();
    }

    /**
     * Example: A with rows a1, a2 and B with row b1, all closed, give [A, B]. Opening A gives [A,
     * a1, a2, B]. Opening B next in accordion mode gives [A, B, b1].
     */
    private void updateVisibleItems() {
        List<T> items = new ArrayList<>();
        // Rows before the first header are never shown, since open starts false.
        boolean open = false;
        for (T item : allItems) {
            if (item.ItemType == TYPE_HEADER) {
                open = expandedHeaders.contains(item);
                items.add(item);
            } else if (open) {
                items.add(item);
            }
        }
        visibleItems = items;
        // The full redraw rebinds every header, so each header's click listener gets its new
        // position.
        notifyDataSetChanged();
    }

    protected View inflate(int resourceID, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(resourceID, viewGroup, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Subclasses must use row types other than 1000, or their rows are treated as headers.
        return visibleItems.get(position).ItemType;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        private ImageView arrow;
        private RelativeLayout header;

        public HeaderViewHolder(View view, ImageView arrow, RelativeLayout header, TextView name) {
            super(view);
            this.arrow = arrow;
            this.header = header;
        }

        public void bind(final int position) {
            // The arrow is turned 180 degrees while its header is open and back to 0 while it is
            // closed.
            arrow.setRotation(expandedHeaders.contains(visibleItems.get(position)) ? 180 : 0);
            View.OnClickListener toggleListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            };
            header.setOnClickListener(toggleListener);
            arrow.setOnClickListener(toggleListener);
        }
    }

    public static class ListItem {
        public int ItemType;

        public ListItem(int itemType) {
            ItemType = itemType;
        }
    }
}
