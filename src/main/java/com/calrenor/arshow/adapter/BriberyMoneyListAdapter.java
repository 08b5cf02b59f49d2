/*
 * Binds BriberyModel items to item_bribery_money rows: prize image, prize name, issuer, expiry
 * date, and either remaining days or an expired label, formatted through string resources. No
 * header rows are used, so the header methods return 0 or null or do nothing. The list passed to
 * the constructor is the one shown, and insert and clear change that same list through the base
 * adapter.
 */
package com.calrenor.arshow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.arshow.R;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.bean.BriberyModel;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.StringUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 我的红包列表：奖品图片、奖品、发放者、有效期，以及剩余天数或“已过期”
 * （剩余天数和是否过期由 BriberyMoneyActivity 算好放在 BriberyModel 里）
 */
public class BriberyMoneyListAdapter extends UltimateViewAdapter<BriberyMoneyListAdapter.ViewHolder> {
    /**
     * The caller's list itself; getAdapterItemCount and binding read it directly, so outside
     * changes show after a notify.
     */
    private List<BriberyModel> list;
    private Context context;

    public BriberyMoneyListAdapter(Context context, List<BriberyModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BriberyModel model = list.get(position);
        // An empty image path shows the bundled img_example drawable; otherwise the path is
        // appended to RESOURCE_URL, e.g. "a.jpg" loads RESOURCE_URL + "a.jpg".
        if (!StringUtils.isEmpty(model.getGoodsimg())) {
            ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + model.getGoodsimg(), holder.iv_goods);
        } else {
            ImageLoaderUtil.displayFromDrawable(R.drawable.img_example, holder.iv_goods);
        }
        holder.tv_goods.setText(model.getRedgoods());
        // Issuer and expiry date are formatted into string resource templates with the model's
        // values.
        holder.tv_issuer.setText(context.getString(R.string.ui_bribery_issuer, model.getNickName()));
        holder.tv_outdate.setText(context.getString(R.string.ui_bribery_outdate, model.getOutdate()));
        // Both branches set text and colour, because a recycled holder still carries the colour of
        // the row it showed before.
        if (model.isOutData()) {
            holder.tv_leftdays.setText(R.string.ui_bribery_expired);
            holder.tv_leftdays.setTextColor(context.getResources().getColor(R.color.ui_bribery_expired));
        } else {
            holder.tv_leftdays.setText(context.getString(R.string.ui_bribery_leftdays, model.getLeftDays()));
            holder.tv_leftdays.setTextColor(context.getResources().getColor(R.color.ui_bribery_valid));
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row shares header id 0.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bribery_money, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // No header holder is created; header views are not used by this adapter.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Uses the base adapter's insert on this list, which also changes the caller's list.
     */
    public void insert(BriberyModel model, int position) {
        insert(list, model, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Holds the five views of one row, looked up once when the row is inflated.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public ImageView iv_goods;
        public TextView tv_goods;
        public TextView tv_issuer;
        public TextView tv_outdate;
        public TextView tv_leftdays;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tv_goods = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_issuer = (TextView) itemView.findViewById(R.id.tv_issuer);
            tv_outdate = (TextView) itemView.findViewById(R.id.tv_outdate);
            tv_leftdays = (TextView) itemView.findViewById(R.id.tv_leftdays);
        }
    }
}
