/*
 * Shows the comments on one content item, together with its like and comment counts, and lets the
 * user like it or post a comment. onCreate reads the arguments and opens the like database.
 * onCreateView inflates the layout, binds the views and calls initView. initView restores the
 * local liked state, wires the buttons and starts the count request and the first comment-page
 * request. Each request has its own response handler, and these share minIdOnPage, loadmore and
 * isFirst with a scroll touch listener that asks for the next page. The keyboard manager comes
 * from onResume, and the write dialog uses it.
 */
package com.calrenor.arshow.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.adapter.ListViewAdapter;
import com.calrenor.arshow.adapter.ListViewHolder;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArComment;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.bean.ArLike;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.db.LikeDatabase;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.view.BlockListView;
import com.calrenor.arshow.view.EllipsizingTextView;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论
 * 
 */
public class CommentFragment extends Fragment {
	/**
	 * Kept as a string because it is sent as-is to getCommentList. It is parsed to 300 only to
	 * test whether a batch was short.
	 */
	private static String PAGE_SIZE = "300";
	private String contentId;
	private ListViewAdapter<ArComment> adapter;
	private List<ArComment> mData = new ArrayList<ArComment>();
	private Integer currentPage = 1;
	/**
	 * Id of the last comment received, sent as the paging cursor. It is "0" for the first request
	 * and is updated by arHandler and commentHandler.
	 */
	private String minIdOnPage = "0";
	/**
	 * Cleared once a batch is empty or shorter than PAGE_SIZE. While false, the scroll listener
	 * requests nothing.
	 */
	private boolean loadmore = true;
	private String type = "0";
	private InputMethodManager imm;
	boolean islike = false;
	public LikeDatabase likedb;
	public ArContentDatabase arContentDatabase;
	/**
	 * True until the first arHandler request finishes. Only then do the handlers toggle between
	 * the empty text and the list.
	 */
	private boolean isFirst = true;
	private AlertDialog dlg = null;
	private String likeNum;
	private String commentNum;
	/**
	 * Used only as the denominator of the input counter, e.g. "12/500".
	 */
	private int totalCount = 500;
	@InjectView(R.id.ultimate_recycler_view)BlockListView ultimateRecyclerView;
	@InjectView(R.id.ar_likenum)ImageView ar_likenum;
	@InjectView(R.id.tv_ar_likenum)TextView tv_ar_likenum;
	@InjectView(R.id.tv_ar_commentnum)TextView tv_ar_commentnum;
	@InjectView(R.id.btn_write_comment)TextView btn_write_comment;
	@InjectView(R.id.id_stickynavlayout_innerscrollview)ScrollView scroll;
	@InjectView(R.id.relt)RelativeLayout relt;
	@InjectView(R.id.txt_nodata)TextView txt_nodata;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, contentId stays null and type keeps "0". With arguments, each field
		// takes whatever the bundle holds for its key.
		if (getArguments() != null) {
			this.contentId = getArguments().getString("contentId");
			this.type = getArguments().getString("type");
			this.likeNum = getArguments().getString("likeNum");
			this.commentNum = getArguments().getString("commentNum");
		}
		// Created here so that initView, which runs later from onCreateView, can query it.
		likedb = new LikeDatabase(getActivity()
				.getApplicationContext());

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		 View rootView = inflater.inflate(R.layout.fragment_comment, null);
			ButterKnife.inject(this, rootView);
		 initView();
		
		return rootView;
	}

	public void initView() {
		arContentDatabase = new ArContentDatabase(getActivity()
				.getApplicationContext());
		// Any local like row for this contentId means liked. The id is quoted with sqlEscapeString
		// before being placed in the where clause.
		List<ArLike> arLikes = likedb.query(" where contentId=" + DatabaseUtils.sqlEscapeString(String.valueOf(contentId)));
		TLog.log("arLikes.size()=" + arLikes.size());
		if (arLikes.size() > 0) {
			islike = true;
			ar_likenum.setImageResource(R.drawable.btn_zan_s);
		}
		ar_likenum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A second like only shows a tip. A first like marks the item locally, adds one to
				// the shown count (e.g. "7" becomes "8") and stores a row before calling the
				// server. likeHandler only logs, so a failed request does not undo the local
				// change.
				if (islike) {
					AppContext.showToast(R.string.arshow_like_tip_f);
				} else {
					islike = true;
					ar_likenum.setImageResource(R.drawable.btn_zan_s);
					tv_ar_likenum.setText(Integer.parseInt(tv_ar_likenum.getText().toString())+1+"");
					ArLike arLike = new ArLike();
					arLike.setContentId(contentId);
					likedb.insert(arLike);
					ArShowApi.addLike(contentId, likeHandler);
				}							
			}
		});

		// Shows the counts passed in the arguments at once; numHandler overwrites them when the
		// server answers.
		tv_ar_likenum.setText(likeNum);
		tv_ar_commentnum.setText(commentNum);
		btn_write_comment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A user who is not logged in is sent to LoginActivity instead of getting the
				// dialog.
				if (AppContext.getInstance().isLogin()) {
					writeCommentDialog();
				} else {
					startActivity(new Intent(getActivity(),
							LoginActivity.class));
				}
			}
		});
		ArShowApi.getContentNum(contentId, numHandler);
		// Binds each ArComment row. The text is limited to three ellipsized lines, the time is
		// shown in friendly form, and the avatar is RESOURCE_URL plus the icon path, or the
		// default drawable when the path is empty.
		adapter = new ListViewAdapter<ArComment>(R.layout.item_comment, mData) {
			@Override
			protected void onBindData(ListViewHolder viewHolder, int position,
					final ArComment item) {
				ImageView iv_headicon = (ImageView) viewHolder
						.findViewById(R.id.iv_headicon);
				TextView tv_nickname = (TextView) viewHolder
						.findViewById(R.id.tv_nickname);
				TextView tv_time = (TextView) viewHolder
						.findViewById(R.id.tv_time);
				EllipsizingTextView tv_content = (EllipsizingTextView) viewHolder
						.findViewById(R.id.tv_content);
				tv_content.setMaxLines(3);
		        tv_content.isEllipsized = true;
				tv_content.setText(item.getContent());
				tv_nickname.setText(item.getNickName());
				tv_time.setText(StringUtils.friendly_time(item.getCreateTime()));
				String coverImg = item.getHeadIcon();
				if (!StringUtils.isEmpty(coverImg)) {
					ImageLoaderUtil.loadRoundFromUrl(getActivity(), ApiHttpClient.RESOURCE_URL
							+ coverImg, iv_headicon);
				} else {
					ImageLoaderUtil.loadRoundFromDrawable(getActivity(),
							R.drawable.head_big_default, iv_headicon);
				}
			}

		};
		ultimateRecyclerView.setAdapter(adapter);
		setScrollListener();
		scroll.smoothScrollTo(0, 0);
		ultimateRecyclerView.setFocusable(false);
		// The first page is requested only while the list is empty, with cursor "0".
		if (mData.size() == 0) {
			ArShowApi.getCommentList(contentId, minIdOnPage, PAGE_SIZE, type,
					arHandler);
		}

	}

	/**
	 * 写评论
	 */
	private void writeCommentDialog() {
		// The dialog is shown first because its window is configured afterwards. setContentView on
		// the window then replaces the view given to setView, which is why the input views are
		// looked up through the window.
		dlg = new AlertDialog.Builder(getActivity(), R.style.popupDialog).create();
		dlg.setView(LayoutInflater.from(getActivity())
				.inflate(R.layout.activity_comment, null));
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.activity_comment);
		WindowManager.LayoutParams layparam = window.getAttributes();
		// Makes the bottom-anchored dialog as wide as the default display.
		layparam.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		window.setWindowAnimations(R.style.commentAnimation);
		window.setAttributes(layparam);
		final EditText editText = (EditText) window.findViewById(R.id.t_comment);
		final TextView tv_input_count  = (TextView)window.findViewById(R.id.tv_input_count);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is forced open 500 ms later. imm must already be set by onResume at that
        // point.
        new Handler().postDelayed(new Runnable() {
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			}
		}, 500L);
		ImageView img_cancel = (ImageView) window.findViewById(R.id.img_cancel);
		ImageView img_send = (ImageView) window.findViewById(R.id.img_send);
		img_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		img_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String comment = editText.getText().toString().trim();
				// Blank or whitespace-only input sends nothing. The dialog stays open until
				// commentHandler reports success.
				if (!"".equals(comment)) {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					ArShowApi.publicComment(AppContext.getInstance().getLoginUid(), comment, contentId, "0",
							commentHandler);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
      
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }  
      
            @Override  
            public void afterTextChanged(Editable s) {  
                // Counts characters after each edit, e.g. 12 typed characters show "12/500".
                tv_input_count.setText(s.toString().length() + "/" + totalCount);  
            }  
        });
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		// Fetched on every resume; writeCommentDialog reads this field.
		imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 点赞
	 */
	private final TextHttpResponseHandler likeHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			TLog.error("Login.Fail:statusCode==" + statusCode);
		}

		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			TLog.log(responseString);
		}
	};
	/**
	 * 点赞评论数
	 */
	private final TextHttpResponseHandler numHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			TLog.error("Login.Fail:statusCode==" + statusCode);
		}

		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			String json = ArShowApi.jsonTokener(responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(json);
				int code = jsonObject.getInteger("code");
				if (code == 100) {
					String body = jsonObject.getString("body");
					ArContent num = JSON.parseObject(body, ArContent.class);
					tv_ar_likenum.setText(num.getLikeNum()+"");
					tv_ar_commentnum.setText(num.getCommentNum()+"");
					arContentDatabase.update(num);
				}

			} catch (Exception e) {
				TLog.error(e.getMessage());
			}
		}
	};
	/**
	 * 发表评论
	 */
	private final TextHttpResponseHandler commentHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			TLog.log("Login.Fail:statusCode==" + statusCode);
		}

		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			TLog.log(responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(responseString);
				int code = jsonObject.getInteger("code");
				if (code == 100) {
					AppContext.showToast(getString(R.string.comment_success));
					String body = jsonObject.getString("body");
					List<ArComment> templist = JSON.parseArray(body,
							ArComment.class);
					if (templist.size() > 0) {
						txt_nodata.setVisibility(View.GONE);
						ultimateRecyclerView.setVisibility(View.VISIBLE);
						adapter.repaceAllDatas(templist);
						minIdOnPage = templist.get(templist.size() - 1).getId();
						currentPage = 1;
						// With PAGE_SIZE 300, a list of 120 ends paging while a list of 300 keeps
						// it on.
						if (templist.size() < Integer.parseInt(PAGE_SIZE)) {
							loadmore = false;
						}
					}
					 tv_ar_commentnum.setText(Integer.parseInt(tv_ar_commentnum.getText().toString())+1+"");
					 dlg.dismiss();
				}
			} catch (Exception e) {
				TLog.error(e.getMessage());
			}
		}
	};

	/**
	 * 评论列表
	 */
	private final TextHttpResponseHandler arHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			TLog.error("Login.Fail:statusCode==" + statusCode);
		}

		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			String json = ArShowApi.jsonTokener(responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(json);
				int code = jsonObject.getInteger("code");
				if (code == 100) {
					String body = jsonObject.getString("body");
					List<ArComment> templist = JSON.parseArray(body,
							ArComment.class);
					if (templist.size()>0) {
						if (isFirst) {
							txt_nodata.setVisibility(View.GONE);
							ultimateRecyclerView.setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < templist.size(); i++) {
							adapter.addItem(templist.get(i));
							if (i == templist.size() - 1) {
								minIdOnPage = templist.get(i).getId();
							}
						}
						if (templist.size() < Integer.parseInt(PAGE_SIZE)) {
							loadmore = false;
						}
					} else {
						loadmore = false;
						if (isFirst) {
							txt_nodata.setVisibility(View.VISIBLE);
							ultimateRecyclerView.setVisibility(View.GONE);
						}
					}
				} else {
					if (isFirst) {
						txt_nodata.setVisibility(View.VISIBLE);
						ultimateRecyclerView.setVisibility(View.GONE);
					}
				}

				// Runs for every parsed response, including empty and non-100 ones.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				TLog.error(e.getMessage());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			isFirst = false;

		}

	};
	
	/**
	 * 滑到底部松手时加载更多
	 */
	private void setScrollListener(){
		
	   // Counts ACTION_MOVE events in index. On ACTION_UP after at least one move, index is reset
	   // and the bottom check runs, so a plain tap never loads a page.
	   scroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				   case MotionEvent.ACTION_MOVE:
				    index++;
					break;
				}
				
				if (event.getAction()==MotionEvent.ACTION_UP&&index>0) {
					index = 0;
					View view = ((ScrollView)v).getChildAt(0);
					// The bottom is reached when the child height is at most scrollY plus the
					// viewport height, e.g. 2000 <= 1200 + 800.
					// Only while there are more pages (loadmore) is the next one asked for.
					if (loadmore && view.getMeasuredHeight() <= v.getScrollY()+v.getHeight()) {
						Log.e("xx", "加载更多");
						currentPage++;
									ArShowApi.getCommentList(contentId, minIdOnPage,
											PAGE_SIZE, type, arHandler);
					}	
				}
              // Returning false leaves the touch to the ScrollView, so normal scrolling still
              // works.
              return false;
			}
		}); 
	}
	 /**
	  * Move counter shared with the touch listener; it is reset on each ACTION_UP that follows a
	  * move.
	  */
	 public int index = 0;  

}
