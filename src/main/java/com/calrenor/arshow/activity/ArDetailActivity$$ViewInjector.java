/*
 * Binds six views of the content detail screen to its fields: inject finds each id, casts it to
 * the field's type and stores it, and reset nulls those same fields.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class ArDetailActivity$$ViewInjector<T extends ArDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so ButterKnife fails if the layout lacks any of these ids; the
   * string names the field in that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.image_flag, "field 'image_flag'");
    target.image_flag = finder.castView(view, R.id.image_flag, "field 'image_flag'");
    view = finder.findRequiredView(source, R.id.re_title, "field 're_title'");
    target.re_title = finder.castView(view, R.id.re_title, "field 're_title'");
  }

  /**
   * Releases the references set by inject, in the same field order.
   */
  @Override public void reset(T target) {
    target.iv_back = null;
    target.tv_title = null;
    target.btn_complete = null;
    target.iv_share = null;
    target.image_flag = null;
    target.re_title = null;
  }
}
