/*
 * List adapter whose view types 0 and 1 both inflate the test_main layout into an ItemViewHolder
 * that holds only the root view.
 */
package com.quavilio.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavilio.ResourceIds;
import com.quavilio.ui.adapterview.BaseListAdapter;
import com.quavilio.ui.adapterview.ItemViewHolder;

public class TestMainAdapter extends BaseListAdapter {
    @Override public ItemViewHolder createItemViewHolder(ViewGroup parent, int
            viewType) {
        // Stays null for any view type other than 0 or 1.
        ItemViewHolder itemViewHolder = null;
        if (viewType == 0) {
            // Inflated with a null parent, so the layout root's own size attributes are not
            // applied.
            View view = LayoutInflater.from(getContext())
                    .inflate(ResourceIds.layout.test_main, null);
            itemViewHolder = new ItemViewHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(getContext())
                    .inflate(ResourceIds.layout.test_main, null);
            itemViewHolder = new ItemViewHolder(view);
        }
        return itemViewHolder;
    }


    public TestMainAdapter(Context context) {
        super(context);
    }
}
