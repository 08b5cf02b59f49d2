/*
 * Binds the settings fragment's view fields to views found in an inflated layout, and clears them
 * again. inject looks up each id under source through the finder and casts the view to the field's
 * type before storing it on the target. reset sets the same ten fields back to null.
 * SettingFragment reaches this class through ButterKnife.inject(this, view) in onCreateView.
 */
package com.calrenor.arshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class SettingFragment$$ViewInjector<T extends com.calrenor.arshow.fragment.SettingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an exception when the id is absent under source. The quoted
    // string names the field in that message, so every id here must exist in the layout passed in.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.iv_headicon, "field 'iv_headicon'");
    target.iv_headicon = finder.castView(view, R.id.iv_headicon, "field 'iv_headicon'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.mycamera_area, "field 'mycamera_area'");
    target.mycamera_area = finder.castView(view, R.id.mycamera_area, "field 'mycamera_area'");
    view = finder.findRequiredView(source, R.id.mypro_area, "field 'mypro_area'");
    target.mypro_area = finder.castView(view, R.id.mypro_area, "field 'mypro_area'");
    view = finder.findRequiredView(source, R.id.mycoll_area, "field 'mycoll_area'");
    target.mycoll_area = finder.castView(view, R.id.mycoll_area, "field 'mycoll_area'");
    view = finder.findRequiredView(source, R.id.message_area, "field 'message_area'");
    target.message_area = finder.castView(view, R.id.message_area, "field 'message_area'");
    view = finder.findRequiredView(source, R.id.help_area, "field 'help_area'");
    target.help_area = finder.castView(view, R.id.help_area, "field 'help_area'");
    view = finder.findRequiredView(source, R.id.setting_area, "field 'setting_area'");
    target.setting_area = finder.castView(view, R.id.setting_area, "field 'setting_area'");
    view = finder.findRequiredView(source, R.id.my_hongbao, "field 'my_hongbao'");
    target.my_hongbao = finder.castView(view, R.id.my_hongbao, "field 'my_hongbao'");
  }

  /**
   * Reverses inject field by field, leaving the target with no view references. A field added to
   * inject must be added here too.
   */
  @Override public void reset(T target) {
    target.btn_login = null;
    target.iv_headicon = null;
    target.tv_nickname = null;
    target.mycamera_area = null;
    target.mypro_area = null;
    target.mycoll_area = null;
    target.message_area = null;
    target.help_area = null;
    target.setting_area = null;
    target.my_hongbao = null;
  }
}
