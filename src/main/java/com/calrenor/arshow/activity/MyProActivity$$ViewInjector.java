/*
 * Copies four views of a MyProActivity out of a source hierarchy into its fields, and reset sets
 * the same four fields back to null. Each lookup goes through findRequiredView, whose description
 * string names the field when the view is absent, and castView then casts the result to the
 * field's declared type.
 */
package com.calrenor.arshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;
import com.me.maxwin.view.XListView;

/**
 * Auto-generated class to reduce boilerplate findViewById() calls.
 */
public class MyProActivity$$ViewInjector<T extends MyProActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target,Object source) {
        target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
        target.tv_edit = finder.castView(finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'"), R.id.tv_edit, "field 'tv_edit'");
        target.txt_nodata = finder.castView(finder.findRequiredView(source, R.id.txt_nodata, "field 'txt_nodata'"), R.id.txt_nodata, "field 'txt_nodata'");
    }

    /**
     * Drops all four view references at once.
     */
    @Override public void reset(T target) {
        target.iv_back = null;
        target.listView = null;
        target.tv_edit = null;
        target.txt_nodata = null;
    }
}
