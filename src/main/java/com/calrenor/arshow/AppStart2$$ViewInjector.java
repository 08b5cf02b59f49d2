/*
 * Binds each of the fifteen view fields of an AppStart2 to the view with the matching layout id,
 * and clears them all again. inject looks each id up in the source, casts the result to the
 * field's type and stores it on the target. reset sets the same fields back to null. AppStart2
 * relies on inject having run before it touches any of these fields.
 */
package com.calrenor.arshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Typed on AppStart2 so that it can write straight into that activity's public view fields.
 */
public class AppStart2$$ViewInjector<T extends com.calrenor.arshow.AppStart2> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: a required lookup, so a missing id stops injection instead of
   * leaving a null field, then a cast whose description string names the field in any error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relback, "field 'relback'");
    // The cast target is inferred from the field, such as RelativeLayout for relback and
    // ProgressBar for cameraBar.
    target.relback = finder.castView(view, R.id.relback, "field 'relback'");
    view = finder.findRequiredView(source, R.id.rel3d, "field 'rel3d'");
    target.rel3d = finder.castView(view, R.id.rel3d, "field 'rel3d'");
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
    view = finder.findRequiredView(source, R.id.iv_effect, "field 'iv_effect'");
    target.iv_effect = finder.castView(view, R.id.iv_effect, "field 'iv_effect'");
    view = finder.findRequiredView(source, R.id.ll_unity, "field 'll_unity'");
    target.ll_unity = finder.castView(view, R.id.ll_unity, "field 'll_unity'");
    view = finder.findRequiredView(source, R.id.re_title, "field 're_title'");
    target.re_title = finder.castView(view, R.id.re_title, "field 're_title'");
    view = finder.findRequiredView(source, R.id.re_bottom, "field 're_bottom'");
    target.re_bottom = finder.castView(view, R.id.re_bottom, "field 're_bottom'");
    view = finder.findRequiredView(source, R.id.cameraBar, "field 'cameraBar'");
    target.cameraBar = finder.castView(view, R.id.cameraBar, "field 'cameraBar'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
  }

  /**
   * Nulls the same fifteen fields that inject fills, so the target keeps no views after unbinding.
   */
  @Override public void reset(T target) {
    target.relback = null;
    target.rel3d = null;
    target.iv_back = null;
    target.iv_turn = null;
    target.iv_sound = null;
    target.iv_reset = null;
    target.iv_camera = null;
    target.iv_photo = null;
    target.iv_record = null;
    target.iv_effect = null;
    target.ll_unity = null;
    target.re_title = null;
    target.re_bottom = null;
    target.cameraBar = null;
    target.tv_progress = null;
  }
}
