/*
 * Lists courses in a single RecyclerView. loadInBackground asks CourseApi.fetchCourses for them,
 * and createContentView expects its data argument to be an ArrayList of Course, wrapping each one
 * in a ChoiceCourseAdapter row. fillEmptyView supplies a full-size placeholder with a fixed title.
 */
package com.mellenix.assistant.module.scan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilio.ui.adapterview.BaseListAdapter;
import com.mellenix.assistant.R;
import com.mellenix.assistant.adapter.ChoiceCourseAdapter;
import com.mellenix.assistant.manager.CourseApi;
import com.mellenix.assistant.manager.entity.Course;
import com.mellenix.assistant.module.BaseLoadFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class ChoiceCourseFragment extends BaseLoadFragment {

    @Override
    protected View createContentView(Serializable data, LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_choice_course, null);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(r()));
        // A null item animator turns off change animations for row updates.
        recyclerView.setItemAnimator(null);
        BaseListAdapter baseListAdapter = new BaseListAdapter(r());
        // The cast is unchecked: null or any other type throws here. Each course becomes one row
        // built with mode 0, in list order.
        for (Course course : (ArrayList<Course>) data) {
            baseListAdapter.addItem(new ChoiceCourseAdapter(course, 0));
        }
        recyclerView.setAdapter(baseListAdapter);

        return mView;
    }

    @Override
    protected Serializable loadInBackground(Serializable data) throws Exception {
        return CourseApi.fetchCourses();
    }


    @Override
    protected void fillEmptyView(LinearLayout container) {
        // The placeholder is added with MATCH_PARENT in both directions so it fills the container
        // it is given.
        View emptyView = LayoutInflater.from(r()).inflate(R.layout.fragment_empty, null);
        container.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(R.id.tvTitle)).setText("没有获取到任何内容~");
    }
}
