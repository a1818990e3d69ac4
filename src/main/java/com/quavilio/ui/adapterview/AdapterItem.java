/*
 * Carries a row's data and view type, both fixed at construction, and makes and binds that row's
 * holder when the adapter asks for it.
 */
package com.quavilio.ui.adapterview;

import android.content.Context;

/**
 * One row of a BaseListAdapter: its data, its view type and how its holder is made and bound.
 */
public abstract class AdapterItem<T> {
    private final T data;
    private final int viewType;
    /**
     * Set by BaseListAdapter when the item is added; null until then.
     */
    private BaseListAdapter parentAdapter;

    public AdapterItem(T data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * May return null: the adapter's createItemViewHolder then makes the holder.
     */
    public abstract ItemViewHolder createViewHolder(Context context);

    /**
     * Receives the same data as getData, which the adapter passes in on each bind.
     */
    public abstract void bindViewHolder(Context context, ItemViewHolder holder, int position, T data);

    public T getData() {
        return data;
    }

    public int getViewType() {
        return viewType;
    }

    public BaseListAdapter getParentAdapter() {
        return parentAdapter;
    }

    void setParentAdapter(BaseListAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }
}
