/*
 * Row that shows a course's name in a RecyclerView and reports taps to a CourseSelectListener. The
 * callback takes no argument, so the receiver is not told which course was tapped and must keep
 * track of that itself.
 */
package com.mellenix.assistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Course;

public class CourseSelectAdapter extends AdapterItem<Course> {

    private CourseSelectListener listener;

    public CourseSelectAdapter(Course course, int viewType, CourseSelectListener listener) {
        super(course, viewType);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_sign_in_result_course, null);
        TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
        // The RecyclerView layout params make the row fill the list's width. Because the view was
        // inflated with a null parent, the XML root's own width would otherwise be lost.
        contentView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ItemViewHolder holder = new ItemViewHolder(contentView, tvName);
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, ItemViewHolder holder, int position, final Course course) {
        TextView tvName = (TextView) holder.getViews()[0];
        tvName.setText(course.courseName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null, because it is called without a check.
                listener.onCourseSelected();
            }
        });
    }

    public interface CourseSelectListener {

        void onCourseSelected();
    }
}
