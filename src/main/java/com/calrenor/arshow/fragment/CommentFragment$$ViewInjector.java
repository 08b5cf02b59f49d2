/*
 * Binds eight views of a CommentFragment: inject looks up each required view by its resource id in
 * the source and casts it into the matching field of the target. reset sets those same fields back
 * to null, so the target stops holding the views. The quoted field name passed to each lookup and
 * cast is the description the finder attaches to that binding.
 */
package com.calrenor.arshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

public class CommentFragment$$ViewInjector<T extends com.calrenor.arshow.fragment.CommentFragment> implements ButterKnife.Injector<T> {
  /**
   * Each binding is a lookup followed by a cast, so a missing id fails at findRequiredView and a
   * view of the wrong type fails at castView. The single local view is reused for all eight
   * bindings.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
    view = finder.findRequiredView(source, R.id.ar_likenum, "field 'ar_likenum'");
    target.ar_likenum = finder.castView(view, R.id.ar_likenum, "field 'ar_likenum'");
    view = finder.findRequiredView(source, R.id.tv_ar_likenum, "field 'tv_ar_likenum'");
    target.tv_ar_likenum = finder.castView(view, R.id.tv_ar_likenum, "field 'tv_ar_likenum'");
    view = finder.findRequiredView(source, R.id.tv_ar_commentnum, "field 'tv_ar_commentnum'");
    target.tv_ar_commentnum = finder.castView(view, R.id.tv_ar_commentnum, "field 'tv_ar_commentnum'");
    view = finder.findRequiredView(source, R.id.btn_write_comment, "field 'btn_write_comment'");
    target.btn_write_comment = finder.castView(view, R.id.btn_write_comment, "field 'btn_write_comment'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.relt, "field 'relt'");
    target.relt = finder.castView(view, R.id.relt, "field 'relt'");
    view = finder.findRequiredView(source, R.id.txt_nodata, "field 'txt_nodata'");
    target.txt_nodata = finder.castView(view, R.id.txt_nodata, "field 'txt_nodata'");
  }

  /**
   * Clears exactly the eight fields that inject assigns, in the same order.
   */
  @Override public void reset(T target) {
    target.ultimateRecyclerView = null;
    target.ar_likenum = null;
    target.tv_ar_likenum = null;
    target.tv_ar_commentnum = null;
    target.btn_write_comment = null;
    target.scroll = null;
    target.relt = null;
    target.txt_nodata = null;
  }
}
