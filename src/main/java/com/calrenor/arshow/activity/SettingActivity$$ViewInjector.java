/*
 * Binds the settings screen's views to SettingActivity's public fields and clears them again:
 * inject looks up each id in the source with findRequiredView, casts the view to the field's type
 * with castView and assigns it, and reset sets the same seven fields back to null.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class SettingActivity$$ViewInjector<T extends com.calrenor.arshow.activity.SettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes the finder throw, with
   * the quoted field name in the error message; fields assigned before the missing one stay set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_svn_value, "field 'tv_svn_value'");
    target.tv_svn_value = finder.castView(view, R.id.tv_svn_value, "field 'tv_svn_value'");
    view = finder.findRequiredView(source, R.id.tv_cache_value, "field 'tv_cache_value'");
    target.tv_cache_value = finder.castView(view, R.id.tv_cache_value, "field 'tv_cache_value'");
    view = finder.findRequiredView(source, R.id.clearcache_area, "field 'clearcache_area'");
    target.clearcache_area = finder.castView(view, R.id.clearcache_area, "field 'clearcache_area'");
    view = finder.findRequiredView(source, R.id.svn_area, "field 'svn_area'");
    target.svn_area = finder.castView(view, R.id.svn_area, "field 'svn_area'");
    view = finder.findRequiredView(source, R.id.about_area, "field 'about_area'");
    target.about_area = finder.castView(view, R.id.about_area, "field 'about_area'");
    view = finder.findRequiredView(source, R.id.exit_area, "field 'exit_area'");
    target.exit_area = finder.castView(view, R.id.exit_area, "field 'exit_area'");
  }

  @Override public void reset(T target) {
    target.iv_back = null;
    target.tv_svn_value = null;
    target.tv_cache_value = null;
    target.clearcache_area = null;
    target.svn_area = null;
    target.about_area = null;
    target.exit_area = null;
  }
}
