/*
 * Binds the thirteen views of a PlayUnityActivity from a source hierarchy into its fields, and
 * reset clears them again. Each view is found with findRequiredView, whose description string
 * names the field if the id is missing, and castView then casts it to the field's type.
 */
package com.calrenor.arshow.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrenor.arshow.R;

/**
 * Auto-generated class to reduce boilerplate findViewById() calls.
 */
public class PlayUnityActivity$$ViewInjector<T extends PlayUnityActivity>
        implements ButterKnife.Injector<T> {

    /**
     * All ids must exist in the source. onCreate reaches this through ButterKnife.inject after
     * setContentView, so the activity's own layout is searched.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target,Object source) {
        target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.iv_turn = finder.castView(finder.findRequiredView(source, R.id.iv_turn, "field 'iv_turn'"), R.id.iv_turn, "field 'iv_turn'");
        target.iv_reset = finder.castView(finder.findRequiredView(source, R.id.iv_reset, "field 'iv_reset'"), R.id.iv_reset, "field 'iv_reset'");
        target.iv_camera = finder.castView(finder.findRequiredView(source, R.id.iv_camera, "field 'iv_camera'"), R.id.iv_camera, "field 'iv_camera'");
        target.iv_mod = finder.castView(finder.findRequiredView(source, R.id.iv_mod, "field 'iv_mod'"), R.id.iv_mod, "field 'iv_mod'");
        target.iv_effect = finder.castView(finder.findRequiredView(source, R.id.iv_effect, "field 'iv_effect'"), R.id.iv_effect, "field 'iv_effect'");
        target.ll_unity = finder.castView(finder.findRequiredView(source, R.id.ll_unity, "field 'll_unity'"), R.id.ll_unity, "field 'll_unity'");
        target.re_bottom = finder.castView(finder.findRequiredView(source, R.id.re_bottom, "field 're_bottom'"), R.id.re_bottom, "field 're_bottom'");
        target.re_title = finder.castView(finder.findRequiredView(source, R.id.re_title, "field 're_title'"), R.id.re_title, "field 're_title'");
        // cameraBar and tv_progress are the recording progress views the activity shows during a
        // long press.
        target.cameraBar = finder.castView(finder.findRequiredView(source, R.id.cameraBar, "field 'cameraBar'"), R.id.cameraBar, "field 'cameraBar'");
        target.tv_progress = finder.castView(finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'"), R.id.tv_progress, "field 'tv_progress'");
        // progress3d is declared as a plain View, so the found view is assigned without castView.
        target.progress3d = finder.findRequiredView(source, R.id.progress3d, "field 'progress3d'");
        target.surfaceView = finder.castView(finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'"), R.id.surfaceView, "field 'surfaceView'");
    }

    /**
     * Nulls all thirteen references, the same set that inject filled.
     */
    @Override public void reset(T target) {
        target.iv_back = null;
        target.iv_turn = null;
        target.iv_reset = null;
        target.iv_camera = null;
        target.iv_mod = null;
        target.iv_effect = null;
        target.ll_unity = null;
        target.re_bottom = null;
        target.re_title = null;
        target.cameraBar = null;
        target.tv_progress = null;
        target.progress3d = null;
        target.surfaceView = null;
    }
}
