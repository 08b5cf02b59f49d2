/*
 * Backs an album grid of image and video entries held in a caller-supplied list of sourceModel
 * items, and changes their checked flags in place. getView binds each row through a cached holder.
 * Type "1" rows load the file itself from storage. Other rows load a matching .jpg thumbnail from
 * the app's save folder, or a bundled example image, and show a play icon. In edit mode, taps on
 * the check icon, the overlay or the image flip the item's checked flag, redraw the grid and then
 * fire ICall; outside edit mode a tap on the image hands the position to ICallShow.
 */
package com.calrenor.arshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.FileUtils;

import com.calrenor.arshow.AppConfig;
import com.calrenor.arshow.R;
import com.calrenor.arshow.bean.sourceModel;
import com.calrenor.arshow.util.FileUtil;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored by reference, so checked-flag changes made here are visible in the caller's list, and
     * changes made by the caller show up on the next redraw.
     */
    private List<sourceModel> mList;
    /**
     * Notified with no arguments after every toggle of a checked flag; the flag is already changed
     * and the redraw requested, so the receiver can read the new selection from the list.
     */
    private ICall mIcall;
    /**
     * Receives the tapped position when the image is tapped while the item is not in edit mode.
     */
    private ICallShow mIcallShow;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public GridViewAdapter(Context context, List<sourceModel> list, ICall call, ICallShow callShow) {
        this.mContext = context;
        this.mList = list;
        this.mIcall = call;
        this.mIcallShow = callShow;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String path = mList.get(position).getPath().toString();
        String type = mList.get(position).getType().toString().trim();
        SurfaceHolder surfaceHolder = new SurfaceHolder();
        // A recycled row already carries its holder as a tag, so only a freshly inflated row needs
        // the findViewById lookups.
        if (convertView != null) {
            surfaceHolder = (SurfaceHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_album, null);
            surfaceHolder.imageView = (ImageView) convertView.findViewById(R.id.imgs);
            surfaceHolder.img_chose = (ImageView) convertView.findViewById(R.id.img_chose);
            surfaceHolder.imgPlay = (ImageView) convertView.findViewById(R.id.imgPlays);
            surfaceHolder.press = convertView.findViewById(R.id.press);
        }
        convertView.setTag(surfaceHolder);
        //处理UI
        if ("1".equals(type)) {//图片
            if (surfaceHolder.imageView.getTag() == null || !surfaceHolder.imageView.equals(path)) {
                ImageAware imageAware = new ImageViewAware(surfaceHolder.imageView, false);
                surfaceHolder.imageView.setTag(path);
                ImageLoaderUtil.displayFromSDCard(path, imageAware);
                surfaceHolder.imgPlay.setVisibility(View.GONE);
            }
        } else {
            // For non-image items the preview is a .jpg in AppConfig.DEFAULT_SAVE_FILE_PATH, named
            // by FileUtil.getFileNameNoFormat(path) with ".jpg" appended; if that file is missing,
            // the bundled img_example drawable is shown instead.
            String paths = AppConfig.DEFAULT_SAVE_FILE_PATH + FileUtil.getFileNameNoFormat(path) + ".jpg";
            if (FileUtils.isFileExist(paths)) {
                if (surfaceHolder.imageView.getTag() == null || !surfaceHolder.imageView.equals(paths)) {
                    ImageAware imageAware = new ImageViewAware(surfaceHolder.imageView, false);
                    surfaceHolder.imageView.setTag(paths);
                    ImageLoaderUtil.displayFromSDCard(paths, imageAware);
                }
            } else {
                ImageLoaderUtil.displayFromDrawable(R.drawable.img_example, surfaceHolder.imageView);
            }
            // Every item whose type is not "1" gets the play icon, whether or not a thumbnail file
            // exists.
            surfaceHolder.imgPlay.setVisibility(View.VISIBLE);
        }

        // The check icon appears only in edit mode, and a GONE view receives no taps, so its
        // listener below only fires in edit mode.
        if (mList.get(position).isEdit()) {
            surfaceHolder.img_chose.setVisibility(View.VISIBLE);
        } else {
            surfaceHolder.img_chose.setVisibility(View.GONE);
        }
        // Checked items show the press overlay on top of the image together with the selected
        // icon; unchecked items hide the overlay and show the empty icon.
        if (mList.get(position).isChecked()) {
            surfaceHolder.press.setVisibility(View.VISIBLE);
            surfaceHolder.img_chose.setImageResource(R.drawable.check_selected);
        } else {
            surfaceHolder.press.setVisibility(View.GONE);
            surfaceHolder.img_chose.setImageResource(R.drawable.check_disable);
        }
        // Listeners are rebuilt on every bind, so a recycled row captures the position it now
        // shows rather than the one it was first inflated for.
        surfaceHolder.img_chose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mList.get(position).isChecked()) {
                    mList.get(position).setChecked(false);
                } else {
                    mList.get(position).setChecked(true);
                }
                notifyDataSetChanged();
                mIcall.onClick();
            }
        });
        // The overlay is only visible for checked items; outside edit mode its taps are ignored.
        surfaceHolder.press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).isEdit()) {
                    if (mList.get(position).isChecked()) {
                        mList.get(position).setChecked(false);
                    } else {
                        mList.get(position).setChecked(true);
                    }
                    notifyDataSetChanged();
                    mIcall.onClick();
                }
            }
        });
        // In edit mode this is the same toggle as the overlay's; otherwise the tap is treated as a
        // request to show the item and is passed to ICallShow.
        surfaceHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mList.get(position).isEdit()) {
                    if (mList.get(position).isChecked()) {
                        mList.get(position).setChecked(false);
                    } else {
                        mList.get(position).setChecked(true);
                    }
                    notifyDataSetChanged();
                    mIcall.onClick();
                } else {
                    mIcallShow.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the lookups.
     */
    class SurfaceHolder {
        ImageView imageView;
        ImageView img_chose;
        ImageView imgPlay;
        View press;
    }

    public interface ICall {
        public void onClick();
    }

    public interface ICallShow {
        public void onClick(int position);
    }
}
