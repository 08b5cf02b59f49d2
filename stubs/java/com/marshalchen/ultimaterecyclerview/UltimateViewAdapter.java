// Stand-in for UltimateRecyclerView's UltimateViewAdapter (com.marshalchen.ultimaterecyclerview):
// a header-aware RecyclerView.Adapter. With a header (customHeaderView) the header is position 0 and
// list item i sits at position i + 1; with a load-more footer (customLoadMoreView) it is the last position.
// Header and footer holders come from getViewHolder(view); item holders from onCreateViewHolder(parent).
// onBindViewHolder is called for every position, header and footer included.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2;

    protected View customHeaderView = null;
    protected View customLoadMoreView = null;
    protected OnStartDragListener mDragStartListener = null;
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /** Holder for the header or the footer view. */
    public abstract VH getViewHolder(View view);

    /** Holder for a list item. */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Number of list items, header and footer not counted. */
    public abstract int getAdapterItemCount();

    public long generateHeaderId(int position) {
        return -1;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return getViewHolder(customHeaderView);
        if (viewType == TYPE_FOOTER) return getViewHolder(customLoadMoreView);
        return onCreateViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) return TYPE_HEADER;
        if (customLoadMoreView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (customLoadMoreView != null ? 1 : 0);
    }

    private int headerOffset() {
        return customHeaderView != null ? 1 : 0;
    }

    /** Adds object at list index position and shows it at the matching adapter position. */
    protected <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        notifyItemInserted(position + headerOffset());
    }

    /** Removes the item shown at adapter position (as ItemTouchHelper reports it). */
    protected void remove(List<?> list, int position) {
        list.remove(position - headerOffset());
        notifyItemRemoved(position);
    }

    protected void clear(List<?> list) {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(headerOffset(), size);
    }

    /** Swaps the items shown at adapter positions from and to. */
    protected void swapPositions(List<?> list, int from, int to) {
        Collections.swap(list, from - headerOffset(), to - headerOffset());
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos)) selectedItems.delete(pos);
        else selectedItems.put(pos, true);
        notifyItemChanged(pos);
    }

    public void setSelected(int pos) {
        selectedItems.put(pos, true);
        notifyItemChanged(pos);
    }

    public void clearSelection(int pos) {
        selectedItems.delete(pos);
        notifyItemChanged(pos);
    }

    /** Called after a row was dragged from one position to another; the list is already swapped. */
    public void onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    /** Called after a row was swiped away; the subclass has already removed it. */
    public void onItemDismiss(int position) {
        selectedItems.delete(position);
    }
}
