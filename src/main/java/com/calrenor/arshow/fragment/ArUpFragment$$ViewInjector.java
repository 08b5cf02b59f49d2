/*
 * Binds ArUpFragment's list view and no-data text from its inflated view by resource id, failing
 * if either is missing. reset nulls both fields again.
 */
package com.calrenor.arshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class ArUpFragment$$ViewInjector<T extends ArUpFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txt_nodata, "field 'txt_nodata'");
    target.txt_nodata = finder.castView(view, R.id.txt_nodata, "field 'txt_nodata'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.txt_nodata = null;
  }
}
