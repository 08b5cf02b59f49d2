/*
 * Butter Knife binding for ArBrFragmentNew: inject fills its listview field from the inflated view
 * by id, and reset clears the field again.
 */
package com.calrenor.arshow.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

// Generated code from Butter Knife. Do not modify!
public class ArBrFragmentNew$$ViewInjector<T extends ArBrFragmentNew> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * Drops the reference so the fragment no longer holds the unbound list view.
   */
  @Override public void reset(T target) {
    target.listview = null;
  }
}
