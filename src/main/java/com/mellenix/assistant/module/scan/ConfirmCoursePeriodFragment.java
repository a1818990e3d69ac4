/*
 * Picks a period for one course, either by tapping a preset from a string array shown in a
 * three-column grid or by typing up to two characters. Both paths write the shared selectedPeriod
 * field, and each clears the other's selection. Confirming needs a non-empty selectedPeriod. With
 * an "isChoiceCourseEntry" argument it opens ScanActivity with the course and period; otherwise it
 * posts a CacheItem carrying the period on the default EventBus. Either way it then finishes the
 * host activity.
 */
package com.mellenix.assistant.module.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.BaseListAdapter;
import com.quavilio.util.AppUtils;
import com.mellenix.assistant.R;
import com.mellenix.assistant.adapter.CoursePeriodAdapter;
import com.mellenix.assistant.manager.cache.CacheItem;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.Course;
import com.mellenix.assistant.module.BaseFragment;
import com.mellenix.assistant.module.ScanActivity;
import com.mellenix.assistant.util.ToastUtils;
import com.mellenix.assistant.widgets.GridSpacingItemDecoration;
import com.mellenix.assistant.widgets.NumberRangeInputFilter;

import org.greenrobot.eventbus.EventBus;

public class ConfirmCoursePeriodFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_confirm_course_period, null);

        // The argument must be an Action holding a Course under "Course"; for
        // "isChoiceCourseEntry" only whether it is non-null matters, never its value.
        Action action = (Action) getSerializableArg();
        final Course course = (Course) action.get("Course");
        final Object choiceEntry = action.get("isChoiceCourseEntry");

        TextView tvCourse = (TextView) mView.findViewById(R.id.tvCourse);
        TextView tvOrg = (TextView) mView.findViewById(R.id.tvOrg);

        tvCourse.setText(course.courseName);
        tvOrg.setText(course.campusName);

        final EditText numInput = (EditText) mView.findViewById(R.id.etNum);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(r(), 3));
        recyclerView.setItemAnimator(null);
        // The decoration's column count (3) matches the grid's span count, with 30 dp spacing
        // converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(r(), 30), false));
        final BaseListAdapter baseListAdapter = new BaseListAdapter(r());
        for (final String period : getResources().getStringArray(R.array.ConfirmCoursePeriod)) {
            baseListAdapter.addItem(new CoursePeriodAdapter(period, 0, new CoursePeriodAdapter.PeriodClickListener() {
                @Override
                public void onPeriodClick(CoursePeriodAdapter periodAdapter) {
                    // Clearing the text first fires afterTextChanged with empty text, which sets
                    // selectedPeriod to "" and leaves the grid alone; the tapped period is
                    // assigned afterwards, so this order keeps the tap's value.
                    numInput.setText("");
                    // Stopping at the first selected item is enough because taps and typing keep
                    // at most one item selected.
                    for (AdapterItem adapterItem : baseListAdapter.getItems()) {
                        CoursePeriodAdapter item = (CoursePeriodAdapter) adapterItem;
                        if (item.selected) {
                            item.selected = false;
                            break;
                        }
                    }

                    periodAdapter.selected = true;
                    // The period value is the preset's label string itself, exactly as it appears
                    // in the string array.
                    selectedPeriod = period;

                    baseListAdapter.notifyDataSetChanged();
                }
            }));
        }
        recyclerView.setAdapter(baseListAdapter);

        // The length filter caps input at two characters, so typing a third digit after "12" is
        // refused.
        numInput.setFilters(new InputFilter[]{new NumberRangeInputFilter(), new InputFilter.LengthFilter(2)});
        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // a typed count replaces any preset selection
                if (s.length() > 0) {
                    for (AdapterItem adapterItem : baseListAdapter.getItems()) {
                        ((CoursePeriodAdapter) adapterItem).selected = false;
                    }
                    baseListAdapter.notifyDataSetChanged();
                }
                // Runs on every edit, including the clear from a tap; deleting all typed digits
                // leaves selectedPeriod empty, so OK shows the prompt until a new choice is made.
                selectedPeriod = s.toString();
            }
        });

        Button btnOk = (Button) mView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers both null (nothing chosen yet) and "" (typed text erased).
                if (TextUtils.isEmpty(selectedPeriod)) {
                    ToastUtils.show("");
                } else {
                    if (choiceEntry != null) {
                        Intent intent = new Intent(r(), ScanActivity.class);
                        intent.putExtra("Course", course);
                        intent.putExtra("Period", selectedPeriod);
                        startActivity(intent);
                    } else {
                        CacheItem cacheItem = new CacheItem();
                        cacheItem.text = selectedPeriod;
                        EventBus.getDefault().post(cacheItem);
                    }

                    // Runs in both branches, after the scan screen has started or the event has
                    // been posted.
                    finishActivity();
                }
            }
        });

        return mView;
    }

    /**
     * Null until the first tap or edit; afterwards holds either a preset label or the typed text.
     */
    private String selectedPeriod;
}
