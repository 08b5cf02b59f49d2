/*
 * Feeds a ListView with one row per ArContent, inflating a row layout once and caching its views
 * in a SurfaceHolder stored as the row's tag. Each bind fills title, source, scan, like and
 * comment counts, shows a category heading only on the item flagged as first of its category, and
 * shows a video player instead of the cover for category "1". Click handlers report scans and
 * likes through ArShowApi, change the counts on the shared ArContent objects in mList, and call
 * notifyDataSetChanged so the rows are bound again. Likes are also written to LikeDatabase and to
 * likemap, which keeps an item from being liked twice.
 */
package com.calrenor.arshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import cz.msebera.android.httpclient.Header;

import fm.jiecao.jcvideoplayer_lib.FullScreenActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArBrAdapterNew extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the content id as both key and value, so it works as a set of ids already liked
     * through this adapter instance; entries are added on bind and on click and never removed.
     */
    private Map<String, String> likemap;

    /**
     * Built from the application context, so the database does not hold on to the activity passed
     * in.
     */
    private LikeDatabase likeDatabase;
    /**
     * Shared by every scan report from this adapter; it only logs the outcome, and the local scan
     * count has already been raised by then.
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
    /**
     * Success is ignored and failure only logged; the like count, the database row and the likemap
     * entry are set before the request, so they stay even if it fails.
     */
    private final TextHttpResponseHandler likeHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.error("Login.Fail:statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
        }
    };

    /**
     * The caller's list, kept as passed in; click handlers change the scan and like counts on its
     * items directly.
     */
    private List<ArContent> mList;
    private ICall mIcall;

    public ArBrAdapterNew(Context context, List<ArContent> list, ICall icall) {
        this.mContext = context;
        this.mList = list;
        mIcall = icall;
        likeDatabase = new LikeDatabase(context.getApplicationContext());
        likemap = new HashMap<String, String>();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow position rather than content.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is used only when a new view is inflated; a recycled view brings back the
        // holder it was tagged with at inflation.
        SurfaceHolder holder = new SurfaceHolder();
        if (convertView != null) {
            holder = (SurfaceHolder) convertView.getTag();
        } else {
            // With a null parent, the layout_ attributes of the row's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item__brands_arlist_new, null);
            holder.videoplayer = (JCVideoPlayer) convertView.findViewById(R.id.videoplayer);
            holder.ar_cover = (ImageView) convertView.findViewById(R.id.ar_cover);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            holder.tv_scan = (TextView) convertView.findViewById(R.id.tv_scan);
            holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_likenum = (TextView) convertView.findViewById(R.id.tv_likenum);
            holder.tv_commentnum = (TextView) convertView.findViewById(R.id.tv_commentnum);
            //点赞评论
            holder.iv_commentnum = (ImageView) convertView.findViewById(R.id.iv_commentnum);
            holder.iv_likenum = (ImageView) convertView.findViewById(R.id.iv_likenum);
            //竖线
            holder.v_line = convertView.findViewById(R.id.v_line);
            //标题
            holder.linline = (LinearLayout) convertView.findViewById(R.id.linline);
            holder.txttitle = (TextView) convertView.findViewById(R.id.txttitle);
            holder.viewline = convertView.findViewById(R.id.viewline);
            holder.item_arlist = (LinearLayout) convertView.findViewById(R.id.item_arlist);
            holder.linpl = (LinearLayout) convertView.findViewById(R.id.linpl);
            holder.linlike = (LinearLayout) convertView.findViewById(R.id.linlike);
            holder.relvideo = (RelativeLayout) convertView.findViewById(R.id.relvideo);
            holder.view = convertView.findViewById(R.id.view);
        }
        // Ensures every view this adapter inflates carries its holder, which the cast above relies
        // on when the row is recycled.
        convertView.setTag(holder);

        final ArContent arContent = mList.get(position);
        if (arContent != null) {
            // Joining with "" makes a string, so setText shows the number instead of treating it
            // as a resource id.
            holder.tv_scan.setText("" + arContent.getScanNum());
            holder.tv_title.setText(arContent.getTitle());

            String source = arContent.getSource();
            if (!StringUtils.isEmpty(source)) {
                holder.tv_source.setText(mContext.getString(R.string.arshow_source) + source);
            } else {
                // Clearing the text keeps a recycled row from showing the source of the item it
                // showed before.
                holder.tv_source.setText("");
            }

            String coverImg = arContent.getCoverImg();
            // The cover height is set on every bind, before the image loads.
            ImageUtils.setImageViewHeight(mContext, 30, 3, holder.ar_cover);
            if (!StringUtils.isEmpty(coverImg)) {
                // Covers are stored as relative paths and joined to RESOURCE_URL; an empty path
                // shows the bundled placeholder.
                ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + coverImg, holder.ar_cover);
            } else {
                ImageLoaderUtil.displayFromDrawable(R.drawable.img_example, holder.ar_cover);
            }
            holder.tv_category.setText(arContent.getCategory());
            holder.tv_content.setText(arContent.getContentDes());
            holder.tv_likenum.setText("" + arContent.getLikeNum());
            holder.tv_commentnum.setText("" + arContent.getCommentNum());

            // Categories "1", "2" and "3" each get their own heading text and color, shown only
            // when the item is flagged as the first of its category; every other case hides the
            // heading so a recycled row never keeps a stale one.
            if ("1".equals(arContent.getCategory())) {
                if (arContent.isTypeFirstshow()) {
                    holder.linline.setVisibility(View.VISIBLE);
                    holder.txttitle.setText("AR宣传片");
                    holder.txttitle.setTextColor(Color.parseColor("#ff2835"));
                    holder.viewline.setBackgroundColor(Color.parseColor("#ff2835"));
                } else {
                    holder.linline.setVisibility(View.GONE);
                }
            } else if ("2".equals(arContent.getCategory())) {
                if (arContent.isTypeFirstshow()) {
                    holder.linline.setVisibility(View.VISIBLE);
                    holder.txttitle.setText("创意AR秀");
                    holder.txttitle.setTextColor(Color.parseColor("#167bd0"));
                    holder.viewline.setBackgroundColor(Color.parseColor("#167bd0"));
                } else {
                    holder.linline.setVisibility(View.GONE);
                }
            } else if ("3".equals(arContent.getCategory())) {
                if (arContent.isTypeFirstshow()) {
                    holder.linline.setVisibility(View.VISIBLE);
                    holder.txttitle.setText("互动游戏");
                    holder.txttitle.setTextColor(Color.parseColor("#12c359"));
                    holder.viewline.setBackgroundColor(Color.parseColor("#12c359"));
                } else {
                    holder.linline.setVisibility(View.GONE);
                }
            } else {
                holder.linline.setVisibility(View.GONE);
            }
            // Category "1" rows swap the cover for the video player; the value from getContentImgs
            // is used as the video path and the cover as its thumbnail.
            if ("1".equals(arContent.getCategory())) {
                holder.ar_cover.setVisibility(View.GONE);
                holder.relvideo.setVisibility(View.VISIBLE);
                final String sourcePath = ApiHttpClient.RESOURCE_URL + arContent.getContentImgs();
                final String pic = ApiHttpClient.RESOURCE_URL + arContent.getCoverImg();
                holder.videoplayer.setUp(sourcePath, pic, "");
                // The player ignores taps, so they reach holder.view, which handles playback
                // below.
                holder.videoplayer.setClickable(false);

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArShowApi.addScan("" + arContent.getId(), arContent.getScanNum(), scanHandler);
                        // addScan is sent the count from before the tap; the local count then
                        // rises by one and the list is bound again to show it.
                        arContent.setScanNum(arContent.getScanNum() + 1);
                        ArBrAdapterNew.this.notifyDataSetChanged();
                        FullScreenActivity.toActivity(mContext, sourcePath, pic, "");
                    }
                });
            } else {
                // Both visibilities are set in each branch because a recycled row may come from
                // the other kind of item.
                holder.ar_cover.setVisibility(View.VISIBLE);
                holder.relvideo.setVisibility(View.GONE);
            }
            // Like state comes from the local database on every bind. A match puts the id into
            // likemap, which blocks a second like; a recycled row of an unliked item shows it so.
            List<ArLike> islike = likeDatabase.query(" where contentId=" + arContent.getId());
            if (islike.size() > 0) {
                holder.iv_likenum.setImageResource(R.drawable.btn_zan_s);
                likemap.put("" + arContent.getId(), "" + arContent.getId());
            } else {
                holder.iv_likenum.setImageResource(R.drawable.btn_zan);
            }
            if (position == mList.size() - 1) {
                // The divider is hidden under the last row of the list.
                holder.v_line.setVisibility(View.GONE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
        }
        // A cover tap reports a scan, raises the local count and opens the detail screen with
        // tab_flag "0".
        holder.ar_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArShowApi.addScan("" + arContent.getId(), arContent.getScanNum(), scanHandler);
                arContent.setScanNum(arContent.getScanNum() + 1);
                ArBrAdapterNew.this.notifyDataSetChanged();
                Intent detail = new Intent(mContext, ArDetailActivity.class);
                detail.putExtra("ARCONTENT", arContent);
                detail.putExtra("tab_flag", "0");
                // The category is read from mList by position when the tap happens, so it is taken
                // from whatever item sits at that position then.
                detail.putExtra("category", mList.get(position).getCategory());
                mContext.startActivity(detail);
            }
        });
        holder.linlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second like of the same id only shows a tip; the id is already in likemap from
                // an earlier bind or tap.
                if (likemap.containsKey("" + arContent.getId())) {
                    AppContext.showToast(R.string.arshow_like_tip_f);
                } else {
                    // The count, the database row and the likemap entry are all updated before the
                    // request, so a second tap is refused even while the request is still pending.
                    arContent.setLikeNum(arContent.getLikeNum() + 1);
                    ArBrAdapterNew.this.notifyDataSetChanged();
                    ArLike arLike = new ArLike();
                    arLike.setContentId("" + arContent.getId());
                    likeDatabase.insert(arLike);
                    likemap.put("" + arContent.getId(), "" + arContent.getId());
                    ArShowApi.addLike("" + arContent.getId(), likeHandler);
                }
            }
        });
        holder.linpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail = new Intent(mContext, ArDetailActivity.class);
                detail.putExtra("ARCONTENT", arContent);
                // The comment area opens the detail screen on tab "0" for category "1" and on tab
                // "1" for other categories.
                if ("1".equals(arContent.getCategory())) {
                    detail.putExtra("tab_flag", "0");
                    TLog.log("flag=0");
                } else {
                    detail.putExtra("tab_flag", "1");
                    TLog.log("flag=1");
                }
                detail.putExtra("category", mList.get(position).getCategory());
                mContext.startActivity(detail);
            }
        });
        holder.item_arlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the whole row acts only for category "1" items, doing the same as a
                // cover tap; taps on rows of other categories do nothing here.
                if ("1".equals(arContent.getCategory())) {
                    ArShowApi.addScan("" + arContent.getId(), arContent.getScanNum(), scanHandler);
                    arContent.setScanNum(arContent.getScanNum() + 1);
                    ArBrAdapterNew.this.notifyDataSetChanged();
                    Intent detail = new Intent(mContext, ArDetailActivity.class);
                    detail.putExtra("ARCONTENT", arContent);
                    detail.putExtra("tab_flag", "0");
                    detail.putExtra("category", mList.get(position).getCategory());
                    mContext.startActivity(detail);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views so each bind skips findViewById; it is created once per
     * inflated row.
     */
    class SurfaceHolder {
        private JCVideoPlayer videoplayer;
        private ImageView ar_cover;
        private TextView tv_title;
        private TextView tv_source;
        private TextView tv_scan;
        private TextView tv_category;
        private TextView tv_content;
        private TextView tv_likenum;
        private TextView tv_commentnum;
        //点赞评论
        private LinearLayout linlike;
        private LinearLayout linpl;
        private ImageView iv_commentnum;
        private ImageView iv_likenum;
        //竖线
        private View v_line;
        //标题
        private LinearLayout linline;
        private TextView txttitle;
        private View viewline;
        private LinearLayout item_arlist;
        private RelativeLayout relvideo;
        private View view;
    }

    /**
     * Callback that receives a row position; the adapter stores the one passed to its constructor
     * in mIcall.
     */
    public interface ICall {
        public abstract void onClick(int position);
    }
}
