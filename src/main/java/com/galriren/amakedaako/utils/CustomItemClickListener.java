/*
 * Callback for a tapped list row, giving its view, position, item id and category id.
 */
package com.galriren.amakedaako.utils;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position, String id, String cat_id);
}
