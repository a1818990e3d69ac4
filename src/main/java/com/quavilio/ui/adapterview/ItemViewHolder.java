/*
 * Holds a row's views for binding; when no extra views are given, the array holds only the item
 * view, so getViews() is never empty.
 */
package com.quavilio.ui.adapterview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the views a row binds; with none given, the item view alone.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final View[] views;

    public ItemViewHolder(View itemView, View... views) {
        super(itemView);
        this.views = views.length == 0 ? new View[]{itemView} : views;
    }

    public View[] getViews() {
        return views;
    }
}
