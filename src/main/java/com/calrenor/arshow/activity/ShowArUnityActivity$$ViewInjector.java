/*
 * Binds each view field of the AR activity to the view with the matching layout id, and clears
 * those fields again on reset. The activity's onCreate runs it through ButterKnife.inject(this)
 * right after setContentView, so every id must already be in the inflated layout. Each lookup is
 * paired with a cast to the field's declared type, and every field written in inject is nulled in
 * reset.
 */
package com.calrenor.arshow.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class ShowArUnityActivity$$ViewInjector<T extends com.calrenor.arshow.activity.ShowArUnityActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call throws if the id is absent, so a layout missing any of these
   * sixteen ids fails here; the quoted field name goes into that error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_turn, "field 'iv_turn'");
    target.iv_turn = finder.castView(view, R.id.iv_turn, "field 'iv_turn'");
    view = finder.findRequiredView(source, R.id.iv_sound, "field 'iv_sound'");
    target.iv_sound = finder.castView(view, R.id.iv_sound, "field 'iv_sound'");
    view = finder.findRequiredView(source, R.id.iv_reset, "field 'iv_reset'");
    target.iv_reset = finder.castView(view, R.id.iv_reset, "field 'iv_reset'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'iv_camera'");
    target.iv_camera = finder.castView(view, R.id.iv_camera, "field 'iv_camera'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.iv_record, "field 'iv_record'");
    target.iv_record = finder.castView(view, R.id.iv_record, "field 'iv_record'");
    view = finder.findRequiredView(source, R.id.ll_unity, "field 'll_unity'");
    target.ll_unity = finder.castView(view, R.id.ll_unity, "field 'll_unity'");
    view = finder.findRequiredView(source, R.id.re_title, "field 're_title'");
    target.re_title = finder.castView(view, R.id.re_title, "field 're_title'");
    view = finder.findRequiredView(source, R.id.cameraBar, "field 'cameraBar'");
    target.cameraBar = finder.castView(view, R.id.cameraBar, "field 'cameraBar'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.re_bottom, "field 're_bottom'");
    target.re_bottom = finder.castView(view, R.id.re_bottom, "field 're_bottom'");
    view = finder.findRequiredView(source, R.id.iv_effect, "field 'iv_effect'");
    target.iv_effect = finder.castView(view, R.id.iv_effect, "field 'iv_effect'");
    view = finder.findRequiredView(source, R.id.progress3d, "field 'progress3d'");
    // The progress3d field is declared as a plain View, so the found view is stored without a
    // cast.
    target.progress3d = view;
    view = finder.findRequiredView(source, R.id.runWebView, "field 'runWebView'");
    target.runWebView = finder.castView(view, R.id.runWebView, "field 'runWebView'");
    view = finder.findRequiredView(source, R.id.parentWebView, "field 'parentWebView'");
    target.parentWebView = finder.castView(view, R.id.parentWebView, "field 'parentWebView'");
  }

  /**
   * Only the references held by the activity are dropped; the views and their listeners are left
   * as they are.
   */
  @Override public void reset(T target) {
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
