// Stand-in for UltimateRecyclerView's UltimateRecyclerviewViewHolder (com.marshalchen.ultimaterecyclerview):
// a RecyclerView.ViewHolder with the two drag hooks the app's holders override.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }

    /** Called when the row is picked up (drag or selection); holders highlight it. */
    public void onItemSelected() {
    }

    /** Called when the row is let go; holders clear the highlight. */
    public void onItemClear() {
    }
}
