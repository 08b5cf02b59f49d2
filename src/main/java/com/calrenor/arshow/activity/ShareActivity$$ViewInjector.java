/*
 * Binds ShareActivity's six public view fields to views in the source by id, casting each to the
 * field's type, and reset sets the same six fields back to null.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class ShareActivity$$ViewInjector<T extends com.calrenor.arshow.activity.ShareActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids, including videoplayer, webview
   * or the lins container, makes the finder throw with the quoted field name in its message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'");
    target.btn_share = finder.castView(view, R.id.btn_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.lins, "field 'lins'");
    target.lins = finder.castView(view, R.id.lins, "field 'lins'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void reset(T target) {
    target.iv_back = null;
    target.tv_title = null;
    target.btn_share = null;
    target.videoplayer = null;
    target.webview = null;
    target.lins = null;
  }
}
