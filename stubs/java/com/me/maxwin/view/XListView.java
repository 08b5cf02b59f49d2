// Stand-in for Maxwin's XListView (com.me.maxwin.view): a ListView with a pull-to-refresh header and a
// load-more footer. Pulling the list down from its top past PULL_DELTA and letting go calls onRefresh until
// stopRefresh(). While load more is enabled, a click on the footer ("查看更多") or scrolling it into view
// calls onLoadMore until stopLoadMore(). setPullLoadEnable(false, "nomoredata") leaves the footer saying
// that there is no more data; setPullLoadEnable(false) / (false, "") hides it.
package com.me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final int PULL_DELTA;
    private final int FOOTER_HEIGHT;
    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mNoMoreData = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        PULL_DELTA = (int) (60 * density);
        FOOTER_HEIGHT = (int) (48 * density);

        mHeader = newLabel(context);
        LinearLayout headerBox = new LinearLayout(context);
        headerBox.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerBox, null, false);

        mFooter = newLabel(context);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footerBox = new LinearLayout(context);
        footerBox.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addFooterView(footerBox, null, false);

        super.setOnScrollListener(this);
        updateHeader(0);
        updateFooter();
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mRefreshing) updateHeader(0);
    }

    public void setPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable, "");
    }

    /** footerHint "nomoredata" shows the no-more-data footer; "" a normal (or, when disabled, hidden) one. */
    public void setPullLoadEnable(boolean enable, String footerHint) {
        mEnablePullLoad = enable;
        mNoMoreData = "nomoredata".equals(footerHint);
        updateFooter();
    }

    public void stopRefresh() {
        mRefreshing = false;
        updateHeader(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mLoading || mRefreshing) return;
        mLoading = true;
        updateFooter();
        if (mListener != null) mListener.onLoadMore();
    }

    /**
     * The header jumps to the new height at once here, while Maxwin's XListView eases it back with
     * a Scroller.
     */
    private void updateHeader(int height) {
        mHeader.setText(mRefreshing ? "正在刷新..." : height > PULL_DELTA ? "松开刷新数据" : "下拉刷新");
        mHeader.getLayoutParams().height = Math.max(height, 0);
        mHeader.requestLayout();
    }

    private void updateFooter() {
        mFooter.setText(mLoading ? "正在加载..." : mNoMoreData ? "没有更多数据了" : "查看更多");
        mFooter.getLayoutParams().height = mEnablePullLoad || mNoMoreData ? FOOTER_HEIGHT : 0;
        mFooter.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) mLastY = ev.getRawY();
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    updateHeader(height + (int) (dy / 2));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeader.getLayoutParams().height > PULL_DELTA) {
                        mRefreshing = true;
                        updateHeader(PULL_DELTA);
                        if (mListener != null) mListener.onRefresh();
                    } else {
                        updateHeader(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaching the footer loads more, not a layout of a short list.
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
