/*
 * Lists uploaded videos, each shown as a JCVideoPlayer thumbnail with the uploader's nickname and
 * a relative creation time. getView resolves relative cover and video paths against
 * ApiHttpClient.RESOURCE_URL. It then makes the inline player non-clickable and sends taps on an
 * overlay view to FullScreenActivity with the same video and cover addresses. The backing list can
 * be swapped through setList.
 */
package com.calrenor.arshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.arshow.R;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.bean.ContentUp;
import com.calrenor.arshow.util.StringUtils;

import fm.jiecao.jcvideoplayer_lib.FullScreenActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    private Context context;
    private List<ContentUp> contentUpList;

    public VideoListAdapter(Context context, List<ContentUp> contentUpList) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.contentUpList = contentUpList;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller has to notify
     * the adapter afterwards for the list to redraw.
     */
    public void setList(List<ContentUp> contentUpList) {
        this.contentUpList = contentUpList;
    }

    @Override
    public int getCount() {
        return contentUpList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentUpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_arup, null);
            viewHolder.jcVideoPlayer = (JCVideoPlayer) convertView.findViewById(R.id.videoplayer);
            viewHolder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_usernick);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 数据填充
        ContentUp contentUp = (ContentUp) getItem(position);
        // A null entry leaves the row's views and click listener as they were after inflation or
        // the previous binding.
        if (contentUp != null) {
            String coverImg = contentUp.getCoverImg();
            String contentUrl = contentUp.getContentUrl();
            // Paths that do not start with "http" are treated as relative and prefixed; for
            // example, a cover of "img/a.jpg" becomes RESOURCE_URL + "img/a.jpg", while an empty
            // cover is left empty.
            if (!StringUtils.isEmpty(coverImg) && !coverImg.startsWith("http")) {
                coverImg = ApiHttpClient.RESOURCE_URL + coverImg;
            }
            if(!contentUrl.startsWith("http")){
                contentUrl = ApiHttpClient.RESOURCE_URL+contentUrl;
            }
            // Final copies let the click listener below capture the resolved addresses.
            final String urls = contentUrl;
            final String thum = coverImg;
            viewHolder.jcVideoPlayer.setThumbImageViewScalType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.jcVideoPlayer.setUp(contentUrl, coverImg, "");
            // The inline player ignores clicks; taps go to the overlay view instead, which opens
            // FullScreenActivity with the same addresses and the same empty third argument as
            // setUp.
            viewHolder.jcVideoPlayer.setClickable(false);
            viewHolder.tv_usernick.setText(contentUp.getNickName());
            viewHolder.tv_time.setText(StringUtils.friendly_time(contentUp.getCreateTime()));
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullScreenActivity.toActivity(context, urls, thum, "");
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the lookups.
     */
    class ViewHolder {
        public JCVideoPlayer jcVideoPlayer;
        public TextView tv_usernick;
        public TextView tv_time;
        public View view;
    }
}
