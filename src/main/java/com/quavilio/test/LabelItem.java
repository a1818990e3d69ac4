/*
 * List item that shows a TextModel's text in a TextView.
 */
package com.quavilio.test;

import android.content.Context;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;

public class LabelItem extends AdapterItem {
    public LabelItem(Object data, int type) {
        super(data, type);
    }

    @Override public ItemViewHolder createViewHolder(Context context) {
        return null;
    }

    /**
     * Requires the holder's first view to be a TextView and o to be a TextModel; otherwise the
     * casts throw ClassCastException.
     */
    @Override public void bindViewHolder(Context context, ItemViewHolder holder, int position, Object
            o) {
        TextView textView = (TextView) holder.getViews()[0];
        textView.setText(((TextModel) o).text);
    }
}
