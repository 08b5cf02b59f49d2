/*
 * Looks up the view with id ultimate_recycler_view in the source, fails with a message naming the
 * field if it is absent, and casts it into the fragment's ultimateRecyclerView field. reset sets
 * that field back to null.
 */
package com.calrenor.arshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class BrandFragmentNew$$ViewInjector<T extends BrandFragmentNew> implements ButterKnife.Injector<T> {


  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
  }

  @Override
  public void reset(T target) {
    target.ultimateRecyclerView = null;
  }

}
