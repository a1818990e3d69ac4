/*
 * An AdapterItem subclass that passes its source and tag to the parent constructor, returns null
 * from createViewHolder, and binds nothing.
 */
package com.quavilio.test.waterfall;

import android.content.Context;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;

public class WaterfallItem extends AdapterItem {
    public WaterfallItem(Object source, int tag) {
        super(source, tag);
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        return null;
    }

    @Override
    public void bindViewHolder(Context context, ItemViewHolder holder, final int position, Object data) {
    }
}
