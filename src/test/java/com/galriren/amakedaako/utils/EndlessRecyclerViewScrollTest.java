/*
 * Drives `EndlessRecyclerViewScroll` with a layout manager whose item count and first visible
 * position are read from two mutable arrays. Seven down-scrolls are recorded through `onLoadMore`.
 * A static reset must come before the first use, because the paging state is cleared through a
 * static method, and it makes the next request restart at page 2.
 */
package com.galriren.amakedaako.utils;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galriren.amakedaako.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The paging rule: one request per crossing of the threshold, and page 2 again after a reset. */
public class EndlessRecyclerViewScrollTest extends AppTest {
    /**
     * One-element arrays let the anonymous layout manager see values the loop changes between
     * scrolls.
     */
    private final int[] total = {20}, first = {0};

    @Test
    public void asksNextPageOncePerCrossingAndPageTwoAfterReset() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public int getItemCount() {
                return total[0];
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return first[0];
            }
        });
        List<Integer> asked = new ArrayList<>();
        // Clears paging state that other tests could leave behind, since the reset is static.
        EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
        EndlessRecyclerViewScroll scroll = new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int page) {
                asked.add(page);
            }
        };
        // Each pair is item count and first visible position. Nearing the end of 20 items asks for
        // page 2; further scrolls ask nothing until the count grows to 30; nearing its end asks
        // for page 3.
        int[][] steps = {{20, 0}, {20, 14}, {20, 15}, {20, 16}, {30, 16}, {30, 25}, {30, 26}};
        for (int[] step : steps) {
            total[0] = step[0];
            first[0] = step[1];
            scroll.onScrolled(list, 0, 10);
        }
        assertEquals(Arrays.asList(2, 3), asked);
        EndlessRecyclerViewScroll.resetEndlessRecyclerViewScroll();
        // After the reset, a single scroll near the end of 10 items asks for page 2 again.
        total[0] = 10;
        first[0] = 5;
        scroll.onScrolled(list, 0, 10);
        assertEquals(Arrays.asList(2, 3, 2), asked);
    }
}
