/*
 * Binds the five view fields of BriberyMoneyActivity. inject looks up each view by resource id in
 * the given source, casts it to the field's type and assigns it to the target. reset sets the same
 * five fields back to null so the views are no longer held. The description string passed with
 * each lookup names the field, and ButterKnife uses it in its error message when a required view
 * is missing.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class BriberyMoneyActivity$$ViewInjector<T extends com.calrenor.arshow.activity.BriberyMoneyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id ultimate_recycler_view is bound to the field uiView, so the description names the
    // field and not the id.
    view = finder.findRequiredView(source, R.id.ultimate_recycler_view, "field 'uiView'");
    target.uiView = finder.castView(view, R.id.ultimate_recycler_view, "field 'uiView'");
    view = finder.findRequiredView(source, R.id.tv_briber_left_times, "field 'tv_briber_left_times'");
    target.tv_briber_left_times = finder.castView(view, R.id.tv_briber_left_times, "field 'tv_briber_left_times'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.lingethongbao, "field 'lingethongbao'");
    target.lingethongbao = finder.castView(view, R.id.lingethongbao, "field 'lingethongbao'");
    view = finder.findRequiredView(source, R.id.txt_nodata, "field 'txt_nodata'");
    target.txt_nodata = finder.castView(view, R.id.txt_nodata, "field 'txt_nodata'");
  }

  @Override public void reset(T target) {
    target.uiView = null;
    target.tv_briber_left_times = null;
    target.iv_back = null;
    target.lingethongbao = null;
    target.txt_nodata = null;
  }
}
