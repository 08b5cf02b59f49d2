/*
 * Binds each view field of GameUnityActivity to the view with the matching id in the given source,
 * and clears those fields again in reset. Each field is looked up through the finder, then cast to
 * the field's declared type. The activity calls inject right after setContentView, so every id
 * must exist in that layout.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class GameUnityActivity$$ViewInjector<T extends GameUnityActivity>
    implements ButterKnife.Injector<T>
{

  /**
   * Every lookup passes the id together with a description of the field, which the finder uses to
   * report the field when a required view cannot be found.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
    target.iv_turn = finder.castView(finder.findRequiredView(source, R.id.iv_turn, "field 'iv_turn'"), R.id.iv_turn, "field 'iv_turn'");
    target.iv_sound = finder.castView(finder.findRequiredView(source, R.id.iv_sound, "field 'iv_sound'"), R.id.iv_sound, "field 'iv_sound'");
    target.iv_reset = finder.castView(finder.findRequiredView(source, R.id.iv_reset, "field 'iv_reset'"), R.id.iv_reset, "field 'iv_reset'");
    target.iv_camera = finder.castView(finder.findRequiredView(source, R.id.iv_camera, "field 'iv_camera'"), R.id.iv_camera, "field 'iv_camera'");
    target.iv_photo = finder.castView(finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'"), R.id.iv_photo, "field 'iv_photo'");
    target.iv_record = finder.castView(finder.findRequiredView(source, R.id.iv_record, "field 'iv_record'"), R.id.iv_record, "field 'iv_record'");
    target.ll_unity = finder.castView(finder.findRequiredView(source, R.id.ll_unity, "field 'll_unity'"), R.id.ll_unity, "field 'll_unity'");
    target.re_title = finder.castView(finder.findRequiredView(source, R.id.re_title, "field 're_title'"), R.id.re_title, "field 're_title'");
    target.cameraBar = finder.castView(finder.findRequiredView(source, R.id.cameraBar, "field 'cameraBar'"), R.id.cameraBar, "field 'cameraBar'");
    target.tv_progress = finder.castView(finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'"), R.id.tv_progress, "field 'tv_progress'");
    target.re_bottom = finder.castView(finder.findRequiredView(source, R.id.re_bottom, "field 're_bottom'"), R.id.re_bottom, "field 're_bottom'");
    target.iv_effect = finder.castView(finder.findRequiredView(source, R.id.iv_effect, "field 'iv_effect'"), R.id.iv_effect, "field 'iv_effect'");
    // progress3d is declared as a plain View, so the found view is assigned without a castView
    // step.
    target.progress3d = finder.findRequiredView(source, R.id.progress3d, "field 'progress3d'");
    target.runWebView = finder.castView(finder.findRequiredView(source, R.id.runWebView, "field 'runWebView'"), R.id.runWebView, "field 'runWebView'");
    target.parentWebView = finder.castView(finder.findRequiredView(source, R.id.parentWebView, "field 'parentWebView'"), R.id.parentWebView, "field 'parentWebView'");
  }

  /**
   * Nulls every field that inject sets, so the activity keeps no view references after reset. A
   * field added to inject needs a matching line here.
   */
  @Override
  public void reset(T target)
  {
    target.iv_back = null;
    target.iv_turn = null;
    target.iv_sound = null;
    target.iv_reset = null;
    target.iv_camera = null;
    target.iv_photo = null;
    target.iv_record = null;
    target.ll_unity = null;
    target.re_title = null;
    target.cameraBar = null;
    target.tv_progress = null;
    target.re_bottom = null;
    target.iv_effect = null;
    target.progress3d = null;
    target.runWebView = null;
    target.parentWebView = null;
  }
}
