/*
 * List item for one course in a course-choice list. createViewHolder inflates the row and caches
 * its four views. bindViewHolder fills them from a Course and sets a click that opens the next
 * step. Courses of type 1 open the generic host activity with an Action that names
 * ConfirmCoursePeriodFragment and carries the course and a flag marking entry from this list.
 * Every other type goes straight to the scan screen with the course as an extra.
 */
package com.mellenix.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.quavilio.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.Course;
import com.mellenix.assistant.module.GenericActivity;
import com.mellenix.assistant.module.ScanActivity;
import com.mellenix.assistant.module.scan.ConfirmCoursePeriodFragment;

public class ChoiceCourseAdapter extends AdapterItem {

    public ChoiceCourseAdapter(Object item, int viewType) {
        super(item, viewType);
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        // Inflating with a null parent drops the layout parameters declared on the XML root.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_choice_course, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        SimpleDraweeView ivIcon = (SimpleDraweeView) contentView.findViewById(R.id.ivIcon);
        TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
        TextView tvIntro = (TextView) contentView.findViewById(R.id.tvIntro);
        // The order given here (icon, title, name, intro) is the index order bindViewHolder reads
        // back from getViews, so the two must change together.
        ItemViewHolder holder = new ItemViewHolder(contentView, ivIcon, tvTitle, tvName, tvIntro);
        return holder;
    }

    @Override
    public void bindViewHolder(final Context context, ItemViewHolder holder, int position, Object item) {
        final Course course = (Course) item;
        View[] with = holder.getViews();
        SimpleDraweeView ivIcon = (SimpleDraweeView) with[0];
        TextView tvTitle = (TextView) with[1];
        TextView tvName = (TextView) with[2];
        TextView tvIntro = (TextView) with[3];

        AppUtils.loadImage(ivIcon, course.courseCover);
        tvTitle.setText(course.courseName);
        tvName.setText(course.campusName);
        tvIntro.setText(course.describe);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course.type == 1) {
                    Intent confirmCoursePeriodIntent = new Intent(context, GenericActivity.class);
                    Action action = new Action();
                    // The Action's type is the fragment's simple class name, so renaming that
                    // class changes the value sent.
                    action.type = ConfirmCoursePeriodFragment.class.getSimpleName();
                    action.put("Course", course);
                    action.put("isChoiceCourseEntry", true);
                    confirmCoursePeriodIntent.putExtra("android.intent.extra.ACTION", action);
                    confirmCoursePeriodIntent.putExtra("android.intent.extra.TITLE_NAME", "");
                    context.startActivity(confirmCoursePeriodIntent);
                } else {
                    Intent scanIntent = new Intent(context, ScanActivity.class);
                    // The Course goes into the Intent directly, so it must be Parcelable or
                    // Serializable for putExtra to accept it.
                    scanIntent.putExtra("Course", course);
                    context.startActivity(scanIntent);
                }

            }
        });
    }
}
