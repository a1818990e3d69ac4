/*
 * Row for one selectable course period, shown as text whose background follows the public selected
 * flag. The row does not handle taps itself: each click passes this item to the
 * PeriodClickListener, which decides what to do with selected. A new background appears only after
 * the row is bound again.
 */
package com.mellenix.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.mellenix.assistant.R;

public class CoursePeriodAdapter extends AdapterItem<String> {

    /**
     * Read only during bind, so changing it has no visible effect until the row is rebound.
     */
    public boolean selected;
    private PeriodClickListener listener;

    public CoursePeriodAdapter(String item, int viewType, PeriodClickListener listener) {
        super(item, viewType);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_confirm_course_period, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        ItemViewHolder holder = new ItemViewHolder(contentView, tvTitle);
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, ItemViewHolder holder, int position, String item) {
        TextView tvTitle = (TextView) holder.getViews()[0];
        // Appending an empty string makes a null period display as the text null instead of
        // passing null.
        tvTitle.setText(item + "");

        if (selected) {
            tvTitle.setBackgroundResource(R.drawable.confirm_course_period_bg_pressed_shape);
        } else {
            tvTitle.setBackgroundResource(R.drawable.confirm_course_period_bg_normal_shape);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener given to the constructor must be non-null, because it is called
                // here without a check.
                listener.onPeriodClick(CoursePeriodAdapter.this);
            }
        });
    }

    public interface PeriodClickListener {

        void onPeriodClick(CoursePeriodAdapter adapter);
    }
}
