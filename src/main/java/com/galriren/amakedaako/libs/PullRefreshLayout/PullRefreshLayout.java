/*
 * Lets callers pass this class's own OnRefreshListener. setOnRefreshListener wraps it in the
 * support library's listener and forwards each refresh to it.
 */
package com.galriren.amakedaako.libs.PullRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container; the support library's SwipeRefreshLayout does the work.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload, not an override, since the parameter type differs from the support library's.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
