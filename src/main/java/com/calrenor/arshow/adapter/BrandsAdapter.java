/*
 * Binds a list of ArBrands records into rows of a RecyclerView built on UltimateViewAdapter. Each
 * row shows a title, a source, a scan count, a cover image and an optional animated badge. Row
 * positions shift by one whenever the library's customHeaderView is set, so onBindViewHolder and
 * getItem must apply the same offset. Tapping a cover posts a scan-count request through
 * scanHandler, raises the local count, refreshes the list and opens ArBrandsActivity with the
 * tapped record. Insert, remove, drag and swipe-dismiss all act on the same brandsList reference
 * that the constructor receives.
 */
package com.calrenor.arshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.arshow.R;
import com.calrenor.arshow.activity.ArBrandsActivity;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * The adapter is the AnimationListener for every badge animation it starts, so onAnimationEnd
 * applies to all of them.
 */
public class BrandsAdapter extends UltimateViewAdapter<BrandsAdapter.ViewHolder>
		implements Animation.AnimationListener {
	/**
	 * This is held by reference, and every position lookup and edit goes through this list.
	 */
	private List<ArBrands> brandsList;
	private Context context;
	private int curposition;
	private String userId;

	public BrandsAdapter(Context context, List<ArBrands> brandsList) {
		this.context = context;
		this.brandsList = brandsList;
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Only real item rows are bound. With a header, valid positions are 1..size (size 5 gives
		// 1 to 5). Without one they are 0..size-1. Any other slot leaves the holder untouched.
		if (position < getItemCount() && (customHeaderView != null ? (position <= brandsList.size()) : (position < brandsList.size())) && (customHeaderView == null || (position > 0))) {
			// getItem removes the header offset, so position 1 with a header reads
			// brandsList.get(0).
			final ArBrands arBrands = this.getItem(position);
			if (arBrands != null) {
				holder.tv_scan.setText(""+arBrands.getScanNum());
				holder.tv_title.setText(arBrands.getTitle());
				String source = arBrands.getSource();
				// The prefix comes from the arshow_source string resource. An empty source clears
				// the text so a recycled row does not keep the previous item's source.
				if (!StringUtils.isEmpty(source)) {
					holder.tv_source.setText(context.getString(R.string.arshow_source)+source);
				} else {
					holder.tv_source.setText("");
				}
				String coverImg = arBrands.getCoverImg();
				ImageUtils.setImageViewHeight(context, 30,3, holder.ar_cover);
				if (!StringUtils.isEmpty(coverImg)) {
					// Cover paths are appended to ApiHttpClient.RESOURCE_URL. A missing path falls
					// back to the img_example drawable.
					ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + coverImg, holder.ar_cover);
				} else {
					ImageLoaderUtil.displayFromDrawable(R.drawable.img_example, holder.ar_cover);
				}
				// Only the exact string "1" shows the badge. Null or any other value hides it,
				// which also resets recycled rows.
				if("1".equals(arBrands.getIsred())){
					holder.linhongbao.setVisibility(View.VISIBLE);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
					alphaAnimation.setRepeatMode(Animation.REVERSE);
					alphaAnimation.setInterpolator(new OvershootInterpolator());
					// REVERSE mode with a huge repeat count makes the fade swing from 0 to 1 and
					// back every 200 ms.
					alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
					alphaAnimation.setDuration(200);
					holder.tv_gbo.setAnimation(alphaAnimation);
					alphaAnimation.setAnimationListener(this);
					alphaAnimation.start();

					// 设置动画。
					RotateAnimation rota = new RotateAnimation(-30, 30,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					// The icon swings between -30 and 30 degrees about its own centre (0.5 of its
					// width and height), reversing every 200 ms.
					rota.setRepeatMode(Animation.REVERSE);
					rota.setInterpolator(new OvershootInterpolator());
					rota.setRepeatCount(Integer.MAX_VALUE);
					rota.setDuration(200);
					holder.iv_hbao.setAnimation(rota);
					rota.setAnimationListener(this);
					rota.start();
				}else{
					holder.linhongbao.setVisibility(View.GONE);
				}
			}
			// The last item sits at size with a header, at size - 1 without.
			if (position == getAdapterItemCount() - (customHeaderView != null ? 0 : 1)) {
				holder.v_line.setVisibility(View.INVISIBLE);
			} else {
				holder.v_line.setVisibility(View.VISIBLE);
			}
			// A fresh listener is attached on each bind, so a click acts on the record that this
			// recycled holder currently shows.
			holder.ar_cover.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					TLog.log("scanNum="+arBrands.getScanNum()+",id="+arBrands.getId());
					//新增点击量接口
					ArShowApi.addbScan("" + arBrands.getId(),
							arBrands.getScanNum(), scanHandler);
					// The request has already read the old count. The local value is raised
					// afterwards, and notifyDataSetChanged rebinds every row so the new number
					// shows without waiting for the response.
					arBrands.setScanNum(arBrands.getScanNum() + 1);
					notifyDataSetChanged();

					// The record itself is sent to ArBrandsActivity under the ARBRAND extra key.
					Intent detail = new Intent(context, ArBrandsActivity.class);
					detail.putExtra("ARBRAND", arBrands);
					context.startActivity(detail);
				}
			});
		}
	}

	/**
	 * 新增浏览次数
	 */
	private final TextHttpResponseHandler scanHandler = new TextHttpResponseHandler() {

		// Both outcomes of the scan request are only logged. Neither touches the list or the
		// displayed count.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			TLog.error("Login.Fail:statusCode==" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			TLog.log("新增点击数接口=" + responseString);
		}
	};

	@Override
	public int getAdapterItemCount() {
		return brandsList.size();
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		// Holders built here skip every findViewById lookup, so their view fields stay null.
		return new ViewHolder(view, false);
	}

	@Override
	public long generateHeaderId(int position) {
		// Every position reports the same header id, 0.
		return 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arlist, parent, false);
		return new ViewHolder(v, true);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

	}

	public void insert(ArBrands arBrands,int position) {
		insert(brandsList, arBrands, position);
	}

	/**
	 * Removal triggers a full refresh here. insert and clear add no refresh call of their own.
	 */
	public void remove(int position) {
		remove(brandsList, position);
		notifyDataSetChanged();
	}

	public void clear() {
		clear(brandsList);
	}

	@Override public void toggleSelection(int pos) {
		super.toggleSelection(pos);
	}

	@Override public void setSelected(int pos) {
		super.setSelected(pos);
	}

	@Override public void clearSelection(int pos) {
		super.clearSelection(pos);
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// The backing list is swapped before the library is told of the move.
		swapPositions(fromPosition, toPosition);
		super.onItemMove(fromPosition, toPosition);
	}
	public void swapPositions(int from, int to) {
		swapPositions(brandsList, from, to);
	}

	@Override
	public void onItemDismiss(int position) {
		// This goes through remove(int), so the list is refreshed before the library handles the
		// dismissal.
		remove(position);
		super.onItemDismiss(position);
	}

	public void setOnDragStartListener(UltimateViewAdapter.OnStartDragListener dragStartListener) {
		mDragStartListener = dragStartListener;
	}

	public class ViewHolder extends UltimateRecyclerviewViewHolder {

		public ImageView iv_hbao;
		public ImageView ar_cover;
		public TextView tv_title;
		public TextView tv_source;
		public TextView tv_scan;
		public View v_line;
		public LinearLayout linhongbao;
		public TextView tv_gbo;

		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				iv_hbao = (ImageView) itemView
					.findViewById(R.id.iv_hbao);
				ar_cover = (ImageView) itemView
						.findViewById(R.id.ar_cover);
				tv_title = (TextView) itemView
						.findViewById(R.id.tv_title);
				tv_source = (TextView) itemView
						.findViewById(R.id.tv_source);
				tv_scan = (TextView) itemView
						.findViewById(R.id.tv_scan);
				v_line = itemView
						.findViewById(R.id.v_line);
				linhongbao = (LinearLayout) itemView
					.findViewById(R.id.linhongbao);
				tv_gbo = (TextView) itemView
					.findViewById(R.id.tv_gbo);
			}
		}

		@Override
		public void onItemSelected() {
			itemView.setBackgroundColor(Color.parseColor("#FFFACD"));
		}

		@Override
		public void onItemClear() {
			// A transparent background clears the selection highlight.
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Restarting each animation when it ends keeps every badge looping, whichever view owns
		// it.
		animation.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	public ArBrands getItem(int position) {
		// Callers pass adapter positions. With a header, position 0 is the header, so the list
		// index is one less.
		if (customHeaderView != null)
			position--;

		// Past the end this returns null instead of throwing. For example, position 6 with a
		// header and 5 items gives index 5, which yields null.
		return position < brandsList.size() ? brandsList.get(position) : null;
	}
}
