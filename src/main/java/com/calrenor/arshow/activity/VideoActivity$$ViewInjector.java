/*
 * Binds seven view fields of a VideoActivity from its layout and clears them again. inject looks
 * each id up in source through finder, requires the view to exist, casts it to the field's type
 * and stores it on target. reset sets the same seven fields back to null, so the activity no
 * longer holds those views.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class VideoActivity$$ViewInjector<T extends VideoActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // The last argument names the field in the error raised when the id is absent from source.
    View view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'");
    target.btn_share = finder.castView(view, R.id.btn_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.re_title, "field 're_title'");
    target.re_title = finder.castView(view, R.id.re_title, "field 're_title'");
    view = finder.findRequiredView(source, R.id.relpic, "field 'relpic'");
    target.relpic = finder.castView(view, R.id.relpic, "field 'relpic'");
  }

  @Override
  public void reset(T target)
  {
    target.iv_back = null;
    target.tv_title = null;
    target.btn_share = null;
    target.img = null;
    target.videoplayer = null;
    target.re_title = null;
    target.relpic = null;
  }
}
