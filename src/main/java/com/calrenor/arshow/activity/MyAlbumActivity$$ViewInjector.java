/*
 * Binds the back icon, the edit and delete labels, the grid and the empty-data image of
 * MyAlbumActivity for Butter Knife. inject finds each required view by id in source through the
 * finder, casts it to the field's type and assigns it on target. reset nulls all five fields so
 * the activity no longer holds the views. Each field must be public for this class to reach it.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class MyAlbumActivity$$ViewInjector<T extends com.calrenor.arshow.activity.MyAlbumActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = finder.castView(view, R.id.tv_del, "field 'tv_del'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.txt_nodata, "field 'txt_nodata'");
    target.txt_nodata = finder.castView(view, R.id.txt_nodata, "field 'txt_nodata'");
  }

  @Override public void reset(T target) {
    target.iv_back = null;
    target.tv_edit = null;
    target.tv_del = null;
    target.gridView = null;
    target.txt_nodata = null;
  }
}
