/*
 * Binds the four LoginActivity widgets for Butter Knife. inject looks up each view by its id in
 * source through the finder, casts it, and stores it in the matching public field of target. reset
 * sets the same four fields back to null. Each quoted field name is the label Butter Knife uses in
 * the error it raises when a required view is missing.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class LoginActivity$$ViewInjector<T extends com.calrenor.arshow.activity.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.tv_code_click, "field 'tv_code_click'");
    target.tv_code_click = finder.castView(view, R.id.tv_code_click, "field 'tv_code_click'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
  }

  /**
   * Drops the view references so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.tv_phone = null;
    target.tv_code = null;
    target.tv_code_click = null;
    target.btn_login = null;
  }
}
