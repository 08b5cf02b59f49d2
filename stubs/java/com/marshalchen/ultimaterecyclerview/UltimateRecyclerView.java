// Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview): a FrameLayout holding a
// SwipeRefreshLayout around a RecyclerView, with a normal header and a load-more footer. While load more
// is enabled, scrolling the last position into view calls OnLoadMoreListener.loadMore once (posted to the
// main looper); it can fire again after the adapter reports a change.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public final RecyclerView mRecyclerView;
    public final SwipeRefreshLayout mSwipeRefreshLayout;
    private UltimateViewAdapter mAdapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadMoreEnabled = false;
    private boolean isLoadingMore = false;
    private TextView loadMoreView;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            isLoadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            isLoadingMore = false;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            isLoadingMore = false;
        }
    };

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Load more fires here only under a LinearLayoutManager or its GridLayoutManager
                // subclass; the library also reads the last visible position from a
                // StaggeredGridLayoutManager.
                if (!isLoadMoreEnabled || isLoadingMore || onLoadMoreListener == null
                        || !(lm instanceof LinearLayoutManager) || lm.getItemCount() == 0) {
                    return;
                }
                final int count = lm.getItemCount();
                final int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                if (last >= count - 1) {
                    isLoadingMore = true;
                    // Posted: the listener changes the adapter, which must not happen inside a scroll callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (onLoadMoreListener != null) onLoadMoreListener.loadMore(count, last);
                        }
                    });
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        mAdapter = adapter;
        if (isLoadMoreEnabled) {
            adapter.customLoadMoreView = getLoadMoreView();
        }
        adapter.registerAdapterDataObserver(dataObserver);
        mRecyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public void scrollVerticallyToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    /** Takes colour resource ids. */
    public void setDefaultSwipeToRefreshColorScheme(int... colorResIds) {
        mSwipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void enableDefaultSwipeRefresh(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /** Puts view above the list items, at adapter position 0. Set the adapter first. */
    public void setNormalHeader(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        boolean had = mAdapter.customHeaderView != null;
        mAdapter.customHeaderView = view;
        if (had) mAdapter.notifyItemChanged(0);
        else mAdapter.notifyItemInserted(0);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Shows the load-more footer after the items and lets reaching it call the listener. */
    public void enableLoadmore() {
        isLoadMoreEnabled = true;
        if (mAdapter != null && mAdapter.customLoadMoreView == null) {
            mAdapter.customLoadMoreView = getLoadMoreView();
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        }
    }

    public void disableLoadmore() {
        isLoadMoreEnabled = false;
        if (mAdapter != null && mAdapter.customLoadMoreView != null) {
            int position = mAdapter.getItemCount() - 1;
            mAdapter.customLoadMoreView = null;
            mAdapter.notifyItemRemoved(position);
        }
    }

    private View getLoadMoreView() {
        if (loadMoreView == null) {
            // A plain text label is the load-more footer here; the library's own footer is an
            // inflated layout with a progress bar.
            loadMoreView = new TextView(getContext());
            loadMoreView.setText("正在加载...");
            loadMoreView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            loadMoreView.setPadding(0, pad, 0, pad);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return loadMoreView;
    }
}
