package com.calrenor.arshow.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;
import com.calrenor.arshow.view.SimpleViewPagerIndicator;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class ArDetailFragment$$ViewInjector<T extends ArDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_cimage, "field 'iv_cimage'");
    target.iv_cimage = (ImageView) finder.castView(view, R.id.iv_cimage, "field 'iv_cimage'");
    view = (View) finder.findRequiredView(source, R.id.tv_ar_content, "field 'tv_ar_content'");
    target.tv_ar_content = (TextView) finder.castView(view, R.id.tv_ar_content, "field 'tv_ar_content'");
    view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'scroll_area'");
    target.scroll_area = (LinearLayout) finder.castView(view, R.id.id_stickynavlayout_topview, "field 'scroll_area'");
    view = (View) finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = (JCVideoPlayer) finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'tablayout'");
    target.tablayout = (SimpleViewPagerIndicator) finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'tablayout'");
  }

  /**
   * Clears all six view references so the fragment holds no views after reset.
   */
  @Override public void reset(T target) {
    target.iv_cimage = null;
    target.tv_ar_content = null;
    target.scroll_area = null;
    target.videoplayer = null;
    target.viewPager = null;
    target.tablayout = null;
  }
}
