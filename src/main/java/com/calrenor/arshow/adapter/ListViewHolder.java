/*
 * Caches a row view and its child views for list adapters. The holder stores itself as the row's
 * tag, so a recycled convertView yields its old holder, and findViewById searches the row only for
 * ids not yet stored.
 */
package com.calrenor.arshow.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的 ViewHolder，缓存查找过的子 View
 */
public class ListViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    private ListViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /** 复用 convertView 的 holder，没有时用 layoutId 新建一行 */
    public static ListViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        // Assumes convertView was made by this class; a view with any other tag fails the cast.
        return (ListViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
