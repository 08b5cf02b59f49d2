/*
 * Binds the fragment's recycler view by id. inject finds the required view in the source and casts
 * it into the target's ultimateRecyclerView field. reset sets that field back to null, so the
 * target no longer holds the view.
 */
package com.calrenor.arshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class ArBrFragment$$ViewInjector<T extends ArBrFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
  }

  @Override public void reset(T target) {
    target.ultimateRecyclerView = null;
  }
}
