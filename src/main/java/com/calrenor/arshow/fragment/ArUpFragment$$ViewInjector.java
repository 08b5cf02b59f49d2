package com.calrenor.arshow.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;
import com.calrenor.arshow.view.BlockListView;

/**
 * ButterKnife.inject fills listView and txt_nodata through this class. Both ids are required in
 * fragment_arup, or inject throws.
 */
public class ArUpFragment$$ViewInjector<T extends ArUpFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (BlockListView) finder.castView(view, R.id.listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.txt_nodata, "field 'txt_nodata'");
    target.txt_nodata = (TextView) finder.castView(view, R.id.txt_nodata, "field 'txt_nodata'");
  }

  /**
   * Drops both view references.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.txt_nodata = null;
  }
}
