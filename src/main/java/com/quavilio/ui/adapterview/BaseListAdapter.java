/*
 * Keeps an ordered list of AdapterItems and serves the RecyclerView from it: the item count, the
 * view type at each position, holder creation by view type, and binding through the item at the
 * position. Every change calls notifyDataSetChanged, so the whole list rebinds.
 */
package com.quavilio.ui.adapterview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over AdapterItems: each item gives its view type, makes and binds its holder.
 */
public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<AdapterItem> items = new ArrayList<AdapterItem>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * This is the live list; changes made through it skip setParentAdapter and need a notify from
     * the caller.
     */
    public List<AdapterItem> getItems() {
        return items;
    }

    public void addItem(AdapterItem item) {
        item.setParentAdapter(this);
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<AdapterItem> list) {
        for (AdapterItem item : list) {
            item.setParentAdapter(this);
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(AdapterItem item) {
        // Removal goes by equals, and removing an item that is not in the list causes no refresh.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * By default the holder that the first item of this view type creates.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // All items with one view type share the holder that the first of them makes, so they must
        // bind the same kind of holder; when no item has the type, the result is null.
        for (AdapterItem item : items) {
            if (item.getViewType() == viewType) {
                return item.createViewHolder(context);
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = items.get(position);
        // The cast holds when holders come from createItemViewHolder, which builds
        // ItemViewHolders.
        item.bindViewHolder(context, (ItemViewHolder) holder, position, item.getData());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }
}
