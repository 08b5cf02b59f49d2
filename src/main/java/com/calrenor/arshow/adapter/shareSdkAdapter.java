/*
 * Shows share platforms in one of two modes, each row being an icon resource id and a trimmed
 * name; the mode is fixed by whether an ICall was passed to the constructor. Without a callback
 * the adapter is a single-choice picker, where every row shows a check icon on a white background.
 * Tapping an unchecked row clears all flags through setChecked, checks that row and redraws;
 * tapping the checked row just clears the flags. With a callback the check icon is hidden and a
 * tap only reports the row position to ICall.
 */
package com.calrenor.arshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.arshow.R;
import com.calrenor.arshow.bean.shareSdkModel;

import java.util.List;

public class shareSdkAdapter extends BaseAdapter {

    private Context mContext;
    private List<shareSdkModel> mList;
    private ICall mIcall;

    public shareSdkAdapter(Context context, List<shareSdkModel> list, ICall call) {
        this.mContext = context;
        this.mList = list;
        this.mIcall = call;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SurfaceHolder surfaceHolder = new SurfaceHolder();
        if (convertView != null) {
            surfaceHolder = (SurfaceHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sharesdk_item, null);
            surfaceHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            surfaceHolder.text = (TextView) convertView.findViewById(R.id.text);
            surfaceHolder.relshare = (RelativeLayout) convertView.findViewById(R.id.relshare);
            surfaceHolder.imgchose = (ImageView) convertView.findViewById(R.id.imgchose);
        }
        convertView.setTag(surfaceHolder);
        surfaceHolder.imageView.setImageResource(mList.get(position).getRessid());
        surfaceHolder.text.setText(mList.get(position).getName().trim());
        //处理UI
        if (mIcall == null) {
            surfaceHolder.imgchose.setVisibility(View.VISIBLE);
            surfaceHolder.relshare.setBackgroundColor(Color.parseColor("#ffffff"));
            if (mList.get(position).isChecked()) {
                surfaceHolder.imgchose.setImageResource(R.drawable.check_selected);
            } else {
                surfaceHolder.imgchose.setImageResource(R.drawable.check_disable);
            }
        } else {
            surfaceHolder.imgchose.setVisibility(View.GONE);
        }

        surfaceHolder.relshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mIcall == null) {
                    // Clearing every flag first keeps at most one item checked; for example, with
                    // item 0 checked, tapping item 2 unchecks 0 and checks 2, and tapping item 2
                    // again leaves none checked.
                    if (mList.get(position).isChecked()) {
                        setChecked(mList, false);
                    } else {
                        setChecked(mList, false);
                        mList.get(position).setIsChecked(true);
                    }
                    notifyDataSetChanged();
                } else {
                    // In callback mode the checked flags stay untouched and the receiver decides
                    // what to do with the position.
                    mIcall.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Sets every item of the given list, not necessarily mList, to the same flag; an empty list
     * changes nothing.
     */
    public void setChecked(List<shareSdkModel> sdkList, boolean ischecked) {
        int len = sdkList.size();
        for (int i = 0; i < len; i++) {
            sdkList.get(i).setIsChecked(ischecked);
        }
    }

    public interface ICall {
        public void onClick(int position);
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the lookups.
     */
    class SurfaceHolder {
        ImageView imageView;
        ImageView imgchose;
        TextView text;
        RelativeLayout relshare;
    }

}
