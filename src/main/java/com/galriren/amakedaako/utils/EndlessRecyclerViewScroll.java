package com.galriren.amakedaako.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (2, 3, ...) once the list is scrolled near its end, and again only after
 * that page has grown the list. The paging state is shared; reset it when page 1 is loaded anew.
 */
public abstract class EndlessRecyclerViewScroll extends RecyclerView.OnScrollListener {
    private static final int visibleThreshold = 5;
    private static int previousTotal = 0;
    private static boolean loading = true;
    private static int current_page = 1;

    public static void resetEndlessRecyclerViewScroll() {
        previousTotal = 0;
        loading = true;
        current_page = 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && totalItemCount - recyclerView.getChildCount() <= layoutManager.findFirstVisibleItemPosition() + visibleThreshold) {
            loading = true;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
