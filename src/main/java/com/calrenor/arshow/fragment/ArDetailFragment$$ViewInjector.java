/*
 * Binds the six view fields of ArDetailFragment from its inflated view and clears them again.
 * inject finds each view by resource id and casts it to the field's type, and ButterKnife fails
 * when a required view is missing. reset nulls the same six fields.
 */
package com.calrenor.arshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class ArDetailFragment$$ViewInjector<T extends ArDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cimage, "field 'iv_cimage'");
    target.iv_cimage = finder.castView(view, R.id.iv_cimage, "field 'iv_cimage'");
    view = finder.findRequiredView(source, R.id.tv_ar_content, "field 'tv_ar_content'");
    target.tv_ar_content = finder.castView(view, R.id.tv_ar_content, "field 'tv_ar_content'");
    // The field scroll_area is bound to the id_stickynavlayout_topview id. The quoted text only
    // names the field in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'scroll_area'");
    target.scroll_area = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'scroll_area'");
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'tablayout'");
  }

  /**
   * Clears exactly the fields set in inject. Any field added there needs a matching line here.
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
