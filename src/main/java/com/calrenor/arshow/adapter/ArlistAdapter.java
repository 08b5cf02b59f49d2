/*
 * Binds a list of ArContent to an UltimateRecyclerView, showing title, source, scan count and
 * cover for each item. When customHeaderView is set, adapter position 0 is the header and every
 * content position is shifted by one; getItem, the bind guard and the divider check all apply this
 * shift. A cover tap reports a scan, raises the local count and opens ArDetailActivity. Drag and
 * swipe callbacks reorder or remove entries in contentList through the base class helpers before
 * passing the event on to the base class.
 */
package com.calrenor.arshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.arshow.R;
import com.calrenor.arshow.activity.ArDetailActivity;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ArlistAdapter extends UltimateViewAdapter<ArlistAdapter.ViewHolder> {

    /**
     * The caller's list; insert, remove, swap and clear change it through the base class helpers.
     */
    private List<ArContent> contentList;
    private Context context;
    private String userId;
    private int curposition;

    /**
     * Only logs the result of scan reports; the local count is raised without waiting for it.
     */
    private final TextHttpResponseHandler scanHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.error("Login.Fail:statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(responseString);
        }
    };

    public ArlistAdapter(Context context, List<ArContent> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public ImageView ar_cover;
        public TextView tv_title;
        public TextView tv_source;
        public TextView tv_scan;
        public View v_line;

        /**
         * With isItem false the child views are not looked up and their fields stay null, as for
         * holders built by getViewHolder.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ar_cover = (ImageView) itemView.findViewById(R.id.ar_cover);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_source = (TextView) itemView.findViewById(R.id.tv_source);
                tv_scan = (TextView) itemView.findViewById(R.id.tv_scan);
                v_line = itemView.findViewById(R.id.v_line);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemSelected() {
            // Highlights the row; onItemClear below removes the highlight.
            itemView.setBackgroundColor(Color.parseColor("#FFFACD"));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemClear() {
            // A transparent background clears the highlight.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only content rows are bound. With a header and 5 items, positions 1 to 5 pass and 0, the
        // header, fails the last test; without a header, positions 0 to 4 pass.
        if (position < getItemCount() && (customHeaderView != null ? position <= contentList.size() : position < contentList.size()) && (customHeaderView == null || position > 0)) {
            // getItem removes the header offset, so position 1 with a header gives
            // contentList.get(0).
            final ArContent arContent = getItem(position);
            if (arContent != null) {
                holder.tv_scan.setText("" + arContent.getScanNum());
                holder.tv_title.setText(arContent.getTitle());

                String source = arContent.getSource();
                if (!StringUtils.isEmpty(source)) {
                    holder.tv_source.setText(context.getString(R.string.arshow_source) + source);
                } else {
                    holder.tv_source.setText("");
                }

                String coverImg = arContent.getCoverImg();
                // The cover height is set on every bind, before the image loads.
                ImageUtils.setImageViewHeight(context, 30, 3, holder.ar_cover);
                if (!StringUtils.isEmpty(coverImg)) {
                    // Covers are relative paths joined to RESOURCE_URL; an empty path shows the
                    // bundled placeholder.
                    ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + coverImg, holder.ar_cover);
                } else {
                    ImageLoaderUtil.displayFromDrawable(R.drawable.img_example, holder.ar_cover);
                }
            }
            // The divider is made invisible rather than gone, so the row keeps its height. The last
            // item sits at size with a header, at size - 1 without; other rows show it again.
            if (position == getAdapterItemCount() - (customHeaderView != null ? 0 : 1)) {
                holder.v_line.setVisibility(View.INVISIBLE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
            holder.ar_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addScan gets the count from before the tap; the local count then rises by
                    // one and every row is bound again before the detail screen opens with only
                    // the content as an extra.
                    ArShowApi.addScan("" + arContent.getId(), arContent.getScanNum(), scanHandler);
                    arContent.setScanNum(arContent.getScanNum() + 1);
                    ArlistAdapter.this.notifyDataSetChanged();
                    Intent detail = new Intent(context, ArDetailActivity.class);
                    detail.putExtra("ARCONTENT", arContent);
                    context.startActivity(detail);
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts content items only; the header is not included.
        return contentList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The list is swapped first so it already matches the new order when the base class
        // handles the move.
        swapPositions(fromPosition, toPosition);
        super.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // The item leaves contentList and the list is refreshed before the base class is told of
        // the dismissal.
        remove(position);
        super.onItemDismiss(position);
    }

    /**
     * Maps an adapter position to a list item. With a header present, position 3 gives
     * contentList.get(2). A position past the end gives null.
     */
    public ArContent getItem(int position) {
        //offset position if header is present
        if (customHeaderView != null) position--;

        return position < contentList.size() ? contentList.get(position) : null;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Builds a holder without child view lookups, so its fields stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; the RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arlist, parent, false);
        return new ArlistAdapter.ViewHolder(v, true);
    }

    public void insert(ArContent arContent, int position) {
        insert(contentList, arContent, position);
    }

    public void remove(int position) {
        remove(contentList, position);
        // Refreshes every row, not just the removed position.
        notifyDataSetChanged();
    }

    public void clear() {
        clear(contentList);
    }

    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);
    }

    public void swapPositions(int from, int to) {
        swapPositions(contentList, from, to);
    }

    public void setOnDragStartListener(OnStartDragListener dragStartListener) {
        // Stores the listener in the base class field.
        mDragStartListener = dragStartListener;
    }

}
