/*
 * Shows sign-in scan results for one course and date, split into a scanned tab and a not-scanned
 * tab, each backed by a SignInResultContentFragment that is added the first time its tab opens.
 * loadInBackground fetches a ScanContent for the courseId and signTime held in the fragment's
 * Action argument, and createContentView fills three counters from it and opens the scanned tab.
 * Picking a date or a course writes the new values into that same Action, removes both child
 * fragments and then calls removeSelf(). The selected course id travels in the course TextView's
 * tag, which switchTab copies into each child's arguments.
 */
package com.mellenix.assistant.module.scan;

import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavilio.ui.BasePopupWindow;
import com.quavilio.util.AppUtils;
import com.quavilio.ui.adapterview.BaseListAdapter;
import com.mellenix.assistant.R;
import com.mellenix.assistant.adapter.CourseSelectAdapter;
import com.mellenix.assistant.manager.CourseApi;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.Course;
import com.mellenix.assistant.manager.entity.ScanContent;
import com.mellenix.assistant.module.BaseLoadFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class SignInResultFragment extends BaseLoadFragment {
    /**
     * Loaded result. Its courseList feeds the course popup, and the whole object is handed to the
     * scanned tab's child fragment.
     */
    private ScanContent scanContent;
    private TextView tvScan = null;
    private View lineScan = null;
    private TextView tvNotScan = null;
    private View lineNotScan = null;
    private FrameLayout contentScan = null;
    private FrameLayout contentNotScan = null;
    /**
     * The tag holds the selected course id, or null when no course is picked. switchTab forwards
     * it as "courseId".
     */
    private TextView courseView = null;
    private TextView dateView = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dateView = (TextView) r().findViewById(R.id.tvDate);
        String time = DateFormat.format("", Calendar.getInstance()).toString();
        this.dateView.setText(time);
        this.courseView = (TextView) r().findViewById(R.id.tvCourse);
        this.courseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only when the loaded result has at least one course. Otherwise
                // the tap does nothing and the arrow icon is left as it is.
                if (scanContent != null && scanContent.courseList != null && !scanContent.courseList.isEmpty()) {
                    // The arrow switches to "up" while the popup is open. The popup's dismiss
                    // listener swaps it back.
                    Drawable drawableArrowUp = getResources().getDrawable(R.drawable.sign_in_result_arrow_up_light);
                    courseView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableArrowUp, null);
                    showCoursePopup(courseView, scanContent.courseList);
                }
            }
        });
        this.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dateView);
            }
        });
    }

    @Override
    protected View createContentView(Serializable serializable, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_result, null);
        // The argument is expected to be a ScanContent, the type loadInBackground returns. A
        // different type fails here with a ClassCastException.
        this.scanContent = (ScanContent) serializable;
        this.tvScan = (TextView) view.findViewById(R.id.tvScan);
        this.lineScan = view.findViewById(R.id.lineScan);
        this.tvNotScan = (TextView) view.findViewById(R.id.tvNotScan);
        this.lineNotScan = view.findViewById(R.id.lineNotScan);
        this.contentScan = (FrameLayout) view.findViewById(R.id.contentScan);
        this.contentNotScan = (FrameLayout) view.findViewById(R.id.contentNotScan);
        TextView tvScanTotalNum = (TextView) view.findViewById(R.id.tvScanTotalNum);
        TextView tvScanConfirmNum = (TextView) view.findViewById(R.id.tvScanConfirmNum);
        TextView tvScanUnconfirmedNum = (TextView) view.findViewById(R.id.tvScanUnconfirmedNum);
        // Appending "" turns each count into a String, so setText shows the number itself.
        tvScanTotalNum.setText(this.scanContent.scanUserCount + "");
        tvScanConfirmNum.setText(this.scanContent.confirmCount + "");
        tvScanUnconfirmedNum.setText(this.scanContent.notConfirmCount + "");
        View rlScan = view.findViewById(R.id.rlScan);
        View rlNotScan = view.findViewById(R.id.rlNotScan);
        rlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
        rlNotScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });
        // The scanned tab is the one shown first.
        switchTab(0);
        return view;
    }

    /**
     * Index 0 highlights the scanned tab and index 1 the not-scanned tab, each by swapping text
     * colours, underline and container visibility. Any other index changes nothing.
     */
    private void switchTab(int index) {
        if (index == 0) {
            this.tvScan.setTextColor(getResources().getColor(R.color.text_color_i));
            this.lineScan.setVisibility(View.VISIBLE);
            this.tvNotScan.setTextColor(getResources().getColor(R.color.text_color_h));
            this.lineNotScan.setVisibility(View.GONE);
            this.contentScan.setVisibility(View.VISIBLE);
            this.contentNotScan.setVisibility(View.GONE);
            FragmentManager fm = v();
            // The child is added only when no fragment with this tag exists. Switching tabs back
            // and forth reuses the existing child and does not rebuild its arguments.
            if (fm.findFragmentByTag("SignInResultContentScan") == null) {
                SignInResultContentFragment fragment = new SignInResultContentFragment();
                Action action = new Action();
                // Set by a course selection in the popup. When no course has been picked, the key
                // is left out of the child's arguments.
                Object courseId = this.courseView.getTag();
                if (courseId != null) {
                    action.put("courseId", courseId);
                }
                // "1" asks the child for confirmed sign-ins. The not-scanned tab sends "0"
                // instead.
                action.put("isConfirm", "1");
                action.put("signTime", this.dateView.getText().toString());
                // Only the scanned tab's child receives the loaded ScanContent.
                action.put("ScanContent", this.scanContent);
                fragment.setSerializableArg(action);
                fm.beginTransaction().add(R.id.contentScan, fragment, "SignInResultContentScan").commit();
                return;
            }
            return;
        }
        if (index == 1) {
            this.tvScan.setTextColor(getResources().getColor(R.color.text_color_h));
            this.lineScan.setVisibility(View.GONE);
            this.tvNotScan.setTextColor(getResources().getColor(R.color.text_color_i));
            this.lineNotScan.setVisibility(View.VISIBLE);
            this.contentScan.setVisibility(View.GONE);
            this.contentNotScan.setVisibility(View.VISIBLE);
            FragmentManager fm = v();
            if (fm.findFragmentByTag("SignInResultContentNotScan") == null) {
                SignInResultContentFragment fragment = new SignInResultContentFragment();
                Action action = new Action();
                Object courseId = this.courseView.getTag();
                if (courseId != null) {
                    action.put("courseId", courseId);
                }
                action.put("isConfirm", "0");
                action.put("signTime", this.dateView.getText().toString());
                fragment.setSerializableArg(action);
                fm.beginTransaction().add(R.id.contentNotScan, fragment, "SignInResultContentNotScan").commit();
            }
        }
    }

    @Override
    protected Serializable loadInBackground(Serializable arg) throws Exception {
        Action action = (Action) arg;
        // The course id and the date are taken from the Action. The other two parameters are
        // always passed as empty strings.
        ScanContent ss = CourseApi.fetchScanList(action.getString("courseId"), "", action.getString("signTime"), "");
        // A course list saved by the popup replaces the fetched one, so the full choice stays
        // available after filtering by one course.
        if (action.get("Courses") != null) {
            ss.courseList = (ArrayList) action.get("Courses");
        }
        return ss;
    }

    @Override
    protected void fillEmptyView(LinearLayout contentView) {
    }

    /**
     * Opens on today's date. Confirming a date resets the course filter and tears down both tabs.
     */
    private void showDatePicker(final TextView target) {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(r(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month comes zero-based from DatePicker, which matches what Calendar.set
                // expects.
                calendar.set(year, month, dayOfMonth);
                String dateStr = DateFormat.format("", calendar).toString();
                target.setText(dateStr);
                // Changes the fragment's own argument object in place, so the next load uses the
                // new date.
                Action action = (Action) getSerializableArg();
                action.put("signTime", dateStr);
                FragmentManager fm = v();
                // Both child fragments are removed so that switchTab builds new ones with the new
                // filters. The not-scanned child may never have been added, hence the null check
                // below.
                fm.beginTransaction().remove(fm.findFragmentByTag("SignInResultContentScan")).commit();
                if (fm.findFragmentByTag("SignInResultContentNotScan") != null) {
                    fm.beginTransaction().remove(fm.findFragmentByTag("SignInResultContentNotScan")).commit();
                }
                // A new date resets the course selection
                action.put("courseId", "");
                // Clearing "Courses" lets the next load keep the course list returned for the new
                // date.
                action.put("Courses", null);
                courseView.setTag(null);
                courseView.setText("");
                removeSelf();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Lists every course in a full-screen popup. Choosing one stores it as the filter, removes
     * both child fragments and calls removeSelf().
     */
    private void showCoursePopup(final TextView target, final ArrayList<Course> courseList) {
        final BasePopupWindow mPopWindow = new BasePopupWindow(r());
        View view = LayoutInflater.from(r()).inflate(R.layout.window_sign_in_result_course, null);
        mPopWindow.setContentView(view);
        // The popup takes the full screen width and height.
        mPopWindow.setWidth(AppUtils.getScreenSize()[0]);
        mPopWindow.setHeight(AppUtils.getScreenSize()[1]);
        // Outside touches are set to dismiss the popup. Older platform versions honour that only
        // when a background drawable is set.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // Anchored below the course view's parent rather than the view itself.
        mPopWindow.showAsDropDown((View) target.getParent());
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(r()));
        rv.setItemAnimator(null);
        BaseListAdapter adapter = new BaseListAdapter(r());
        for (final Course course : courseList) {
            CourseSelectAdapter item = new CourseSelectAdapter(course, 0, new CourseSelectAdapter.CourseSelectListener() {
                @Override
                public void onCourseSelected() {
                    mPopWindow.dismiss();
                    // switchTab reads this tag to fill "courseId" in the children's arguments.
                    target.setTag(course.courseId);
                    target.setText(course.courseName);
                    Action action = (Action) getSerializableArg();
                    action.put("courseId", course.courseId);
                    // Stored so loadInBackground can put the same list back on the new result.
                    // Example: picking the second of five courses still leaves all five in the
                    // popup afterwards.
                    action.put("Courses", courseList);
                    FragmentManager fm = v();
                    fm.beginTransaction().remove(fm.findFragmentByTag("SignInResultContentScan")).commit();
                    if (fm.findFragmentByTag("SignInResultContentNotScan") != null) {
                        fm.beginTransaction().remove(fm.findFragmentByTag("SignInResultContentNotScan")).commit();
                    }
                    removeSelf();
                }
            });
            adapter.addItem(item);
        }
        rv.setAdapter(adapter);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // Runs however the popup closes: by a selection, the close button or a touch outside. The
        // arrow icon is reset in every case.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawableArrowDown = getResources().getDrawable(R.drawable.sign_in_result_arrow_up_gray);
                target.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableArrowDown, null);
            }
        });
    }
}
