/*
 * Row for one scan result, showing the student name, phone, course name and a result field that
 * depends on confirmation. Rows have a fixed 70 dp height and span the full list width. A
 * confirmed result (isConfirm equal to 1) shows the signResult text in the text_color_h colour.
 * Any other value replaces both the text and the colour with fixed values.
 */
package com.mellenix.assistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.quavilio.util.AppUtils;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.ScanContent;

public class ScanResultAdapter extends AdapterItem<ScanContent.ScanResult> {

    public ScanResultAdapter(ScanContent.ScanResult item, int viewType) {
        super(item, viewType);
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_sign_in_result, null);

        TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
        TextView tvPhone = (TextView) contentView.findViewById(R.id.tvPhone);
        TextView tvPeriods = (TextView) contentView.findViewById(R.id.tvPeriods);
        TextView tvCourse =(TextView)contentView.findViewById(R.id.tvCourse);

        // The height comes from AppUtils.dpToPx with 70 and is applied as a fixed RecyclerView row
        // height.
        contentView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 70)));

        // This view order fixes the with[] indices used in bindViewHolder: name, phone, periods,
        // course.
        ItemViewHolder holder = new ItemViewHolder(contentView, tvName, tvPhone, tvPeriods, tvCourse);
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, ItemViewHolder holder, int position, ScanContent.ScanResult item) {
        View[] with = holder.getViews();
        TextView tvName = (TextView) with[0];
        TextView tvPhone = (TextView) with[1];
        TextView tvPeriods = (TextView) with[2];
        TextView tvCourse = (TextView) with[3];

        tvName.setText(item.studentName);
        tvPhone.setText(item.studentMobile);
        tvCourse.setText(item.studyCourseName);

        // Both branches set the text and the colour, so a reused row never keeps the previous
        // result's styling.
        if(item.isConfirm == 1){
            tvPeriods.setText(item.signResult);
            tvPeriods.setTextColor(context.getResources().getColor(R.color.text_color_h));
        }else{
            tvPeriods.setText("");
            tvPeriods.setTextColor(Color.parseColor(""));
        }
    }
}
