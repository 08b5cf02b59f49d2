/*
 * Generic BaseAdapter for a ListView: getView fetches a reused or new row holder from
 * ListViewHolder and passes it with the position and item to the subclass's onBindData. The list
 * given to the constructor is used directly, and both mutators notify the view afterwards.
 */
package com.calrenor.arshow.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：一个行布局加一个数据列表，各行的内容由 onBindData 填写。
 * 使用传入的那个列表本身，增删都改在它上面。
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    private final int layoutId;
    private final List<T> mDatas;

    public ListViewAdapter(int layoutId, List<T> datas) {
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = ListViewHolder.get(convertView, parent, layoutId);
        onBindData(holder, position, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void onBindData(ListViewHolder viewHolder, int position, T item);

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * The argument must be a different list: clearing first means passing the backing list itself
     * leaves it empty.
     */
    public void repaceAllDatas(List<T> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
