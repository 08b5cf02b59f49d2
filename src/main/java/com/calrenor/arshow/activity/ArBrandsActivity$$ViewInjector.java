/*
 * Binds the brand screen's views to its fields: inject finds each id in the source, casts the view
 * to the field's type and stores it, and reset nulls the same seven fields.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class ArBrandsActivity$$ViewInjector<T extends ArBrandsActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so ButterKnife fails here if the layout lacks any of these ids; the
   * quoted string names the field in that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.image_flag, "field 'image_flag'");
    target.image_flag = finder.castView(view, R.id.image_flag, "field 'image_flag'");
    view = finder.findRequiredView(source, R.id.biew, "field 'biew'");
    // biew is stored without castView because its field is declared as a plain View.
    target.biew = view;
    view = finder.findRequiredView(source, R.id.linall, "field 'linall'");
    target.linall = finder.castView(view, R.id.linall, "field 'linall'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  /**
   * Clears each field that inject set, so the target no longer holds references into the view
   * tree.
   */
  @Override public void reset(T target) {
    target.iv_back = null;
    target.tv_title = null;
    target.iv_share = null;
    target.image_flag = null;
    target.biew = null;
    target.linall = null;
    target.webview = null;
  }
}
