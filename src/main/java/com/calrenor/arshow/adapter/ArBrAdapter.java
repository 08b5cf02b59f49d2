/*
 * Binds a list of ArContent items into RecyclerView rows, with an optional custom header that
 * shifts every data position up by one. Each bind reads the row's like state from LikeDatabase and
 * caches liked ids in likemap, which the like button checks to refuse a second like. Clicks change
 * counts on the local item, call notifyDataSetChanged to rebind, and send the change through
 * ArShowApi, whose replies the two shared handlers only log. Tapping the cover or the comment icon
 * opens ArDetailActivity with the item, and the drag and swipe callbacks edit contentList
 * directly.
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

import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.activity.ArDetailActivity;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.bean.ArLike;
import com.calrenor.arshow.db.LikeDatabase;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArBrAdapter extends UltimateViewAdapter<ArBrAdapter.ViewHolder> {

    private List<ArContent> contentList;
    private Context context;
    private LikeDatabase likeDatabase;
    /**
     * Holds the ids of items known to be liked and is used as a set. Entries are added in bind and
     * on a like and are never removed, so it only grows while the adapter lives.
     */
    private Map<String, String> likemap;

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public ImageView ar_cover;
        public TextView tv_title;
        public TextView tv_source;
        public TextView tv_scan;
        public TextView tv_category;
        public TextView tv_content;
        public TextView tv_likenum;
        public TextView tv_commentnum;
        public ImageView iv_commentnum;
        public ImageView iv_likenum;
        public View v_line;

        /**
         * isItem is false for holders made by getViewHolder; their child view fields stay null and
         * must not be bound as items.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ar_cover = (ImageView) itemView.findViewById(R.id.ar_cover);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_source = (TextView) itemView.findViewById(R.id.tv_source);
                tv_scan = (TextView) itemView.findViewById(R.id.tv_scan);
                tv_category = (TextView) itemView.findViewById(R.id.tv_category);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                tv_likenum = (TextView) itemView.findViewById(R.id.tv_likenum);
                tv_commentnum = (TextView) itemView.findViewById(R.id.tv_commentnum);
                iv_commentnum = (ImageView) itemView.findViewById(R.id.iv_commentnum);
                iv_likenum =  (ImageView) itemView.findViewById(R.id.iv_likenum);
                v_line = itemView.findViewById(R.id.v_line);
            }
        }

        @Override
        public void onItemSelected() {
            // The #FFFACD highlight marks the selected row until onItemClear sets it transparent.
            itemView.setBackgroundColor(Color.parseColor("#FFFACD"));
        }

        @Override
        public void onItemClear() {
            // A transparent background removes the selection highlight.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public ArBrAdapter(Context context, List<ArContent> contentList) {
        this.context = context;
        this.contentList = contentList;
        this.likeDatabase = new LikeDatabase(context.getApplicationContext());
        this.likemap = new HashMap<String, String>();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only data rows are bound. With a header and 5 items, positions 1 to 5 pass and position
        // 0 is the header; without one, positions 0 to 4 pass. Other positions get no data or
        // listeners.
        if (position < getItemCount() && (customHeaderView != null ? position <= contentList.size() : position < contentList.size()) && (customHeaderView == null || position > 0)) {
            final ArContent arContent = getItem(position);
            if(arContent != null) {
                // Prefixing "" turns the count into a String so that setText(CharSequence) is
                // used; passing the int would make TextView treat it as a string resource id.
                holder.tv_scan.setText("" + arContent.getScanNum());
                holder.tv_title.setText(arContent.getTitle());
                String source = arContent.getSource();
                // An empty source clears the text a recycled row may still show.
                if(!StringUtils.isEmpty(source)){
                    holder.tv_source.setText(context.getString(R.string.arshow_source) + source);
                }else{
                    holder.tv_source.setText("");
                }
                String coverImg = arContent.getCoverImg();
                ImageUtils.setImageViewHeight(context,30,3,holder.ar_cover);
                if (!StringUtils.isEmpty(coverImg)) {
                    // coverImg is a path joined directly to the resource base URL.
                    ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + coverImg, holder.ar_cover);
                }else{
                    ImageLoaderUtil.displayFromDrawable(R.drawable.img_example,holder.ar_cover);
                }
                holder.tv_category.setText(arContent.getCategory());
                holder.tv_content.setText(arContent.getContentDes());
                holder.tv_likenum.setText(""+arContent.getLikeNum());
                holder.tv_commentnum.setText(""+arContent.getCommentNum());
                // The query clause is built by concatenating the id and runs on every bind. Any
                // matching row marks the item liked and puts its id in likemap for the click check
                // below.
                List<ArLike> islike =  likeDatabase.query(" where contentId="+arContent.getId());
                if(islike.size()>0){
                    holder.iv_likenum.setImageResource(R.drawable.btn_zan_s);
                    likemap.put(""+arContent.getId(),""+arContent.getId());
                }else{
                    holder.iv_likenum.setImageResource(R.drawable.btn_zan);
                }
            }
            // The last item sits at size with a header, at size - 1 without.
            if (position == getAdapterItemCount() - (customHeaderView != null ? 0 : 1)) {
                holder.v_line.setVisibility(View.INVISIBLE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's arContent, so rebinding a recycled row replaces it
            // with a listener for the new item.
            holder.ar_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加浏览记录
                    ArShowApi.addScan("" + arContent.getId(), arContent.getScanNum(), scanHandler);
                    // addScan receives the count read before the increment. The local count then
                    // goes up by one and the whole list rebinds before the detail screen opens,
                    // without waiting for the reply.
                    arContent.setScanNum(arContent.getScanNum() + 1);
                    notifyDataSetChanged();
                    //跳转文章详情
                    Intent detail = new Intent(context, ArDetailActivity.class);
                    // Passing an object to putExtra requires ArContent to be Serializable or
                    // Parcelable.
                    detail.putExtra("ARCONTENT",arContent);
                    context.startActivity(detail);
                }
            });
            //点赞
            holder.iv_likenum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已点过赞
                    if(likemap.containsKey(""+arContent.getId())){
                        // An id already in likemap, from an earlier like or a stored row seen at
                        // bind, only shows a tip.
                        AppContext.showToast(R.string.arshow_like_tip_f);
                    }else{
                        // The count goes up locally and the like is stored in the database and in
                        // likemap before it is sent. The count and the stored row stay even if the
                        // request fails, since likeHandler only logs.
                        arContent.setLikeNum(arContent.getLikeNum()+1);
                        notifyDataSetChanged();
                        //记录到数据库
                        ArLike arLike = new ArLike();
                        arLike.setContentId(""+arContent.getId());
                        likeDatabase.insert(arLike);
                        likemap.put(""+arContent.getId(),""+arContent.getId());
                        //添加赞
                        ArShowApi.addLike(""+arContent.getId(),likeHandler);
                    }
                }
            });
            holder.iv_commentnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转文章详情
                    Intent detail = new Intent(context, ArDetailActivity.class);
                    detail.putExtra("ARCONTENT",arContent);
                    // Opens the same target as the cover click, but with tab_flag set to "1".
                    detail.putExtra("tab_flag", "1");
                    context.startActivity(detail);
                }
            });

        }

    }

    /**
     * 点赞处理
     */
    private final TextHttpResponseHandler likeHandler = new TextHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // One handler instance serves every row's like request, and neither callback changes
            // the item or the database.
            TLog.error("Login.Fail:statusCode=="+statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(responseString);
        }
    };

    /**
     * 浏览量数据处理
     */
    private final TextHttpResponseHandler scanHandler = new TextHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Like likeHandler, this handler only logs scan replies.
            TLog.error("Login.Fail:statusCode=="+statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(responseString);
        }
    };

    @Override
    public int getAdapterItemCount() {
        // Counts data items only and leaves the header out, which the last-row check in bind
        // accounts for.
        return contentList.size();
    }

    @Override
    public ArBrAdapter.ViewHolder getViewHolder(View view) {
        return new ArBrAdapter.ViewHolder(view, false);
    }

    @Override
    public ArBrAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v;
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__brands_arlist, parent, false);
        return new ViewHolder(v, true);
    }

    public void insert(ArContent arContent, int position) {
        insert(contentList, arContent, position);
    }

    public void remove(int position) {
        remove(contentList, position);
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
    public void onItemMove(int fromPosition, int toPosition) {
        // The data is swapped before super handles the move, so contentList already matches the
        // new order.
        swapPositions(fromPosition, toPosition);
        super.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // remove already calls notifyDataSetChanged before super handles the dismiss.
        remove(position);
        super.onItemDismiss(position);
    }

    public void setOnDragStartListener(OnStartDragListener dragStartListener) {
        // mDragStartListener is inherited from UltimateViewAdapter.
        mDragStartListener = dragStartListener;
    }

    public ArContent getItem(int position) {
        // Undoes the header offset, so with a header position 1 maps to contentList.get(0).
        // Positions past the end return null instead of throwing.
        if (customHeaderView != null)
            position--;
        return position < contentList.size() ? contentList.get(position) : null;
    }
}
