/*
 * Binds the view whose id is ultimate_recycler_view to the target fragment's ultimateRecyclerView
 * field when inject runs. The reset method sets the field back to null.
 */
package com.calrenor.arshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class BrandFragment$$ViewInjector<T extends BrandFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
  }

  /**
   * Drops the reference to the view so the fragment no longer holds onto a view that has been torn
   * down.
   */
  @Override public void reset(T target) {
    target.ultimateRecyclerView = null;
  }
}
