/*
 * Scan-attendance screen for one course. The Course and the period come from the launch intent,
 * scanning is delegated to any app that handles the SCAN intent action, and each scanned code is
 * posted with the course id and period, after which the server's message is shown. Changing the
 * period opens ConfirmCoursePeriodFragment in GenericActivity, and the new period comes back as an
 * EventBus CacheItem. For that reason the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.mellenix.assistant.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.cache.CacheItem;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.Course;
import com.mellenix.assistant.module.scan.ConfirmCoursePeriodFragment;
import com.mellenix.assistant.module.scan.SignInResultActivity;
import com.mellenix.assistant.util.ToastUtils;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 扫码考勤界面；扫码交给扫码程序，结果提交到服务器
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell the scan result apart from other results.
     */
    private static final int REQUEST_SCAN = 1;

    private TextView tvPeriod;
    private Course course;
    private String period;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // The Course extra is required, because courseName and type are read from it below; the
        // period may be null.
        course = (Course) getIntent().getSerializableExtra("Course");
        period = getIntent().getStringExtra("Period");

        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        TextView tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        Button btnChangePeriod = (Button) findViewById(R.id.btnChangePeriod);
        Button btnScan = (Button) findViewById(R.id.btnScan);
        Button btnResult = (Button) findViewById(R.id.btnResult);

        btnBack.setOnClickListener(this);
        btnChangePeriod.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnResult.setOnClickListener(this);

        tvCourse.setText(course.courseName);
        tvPeriod.setText(period);
        // 按课时计的班级才可以修改课时
        btnChangePeriod.setVisibility(course.type == 1 ? View.VISIBLE : View.GONE);

        // Paired with unregister in onDestroy, so the bus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnChangePeriod: {
                Intent intent = new Intent(this, GenericActivity.class);
                // The Action carries the course to the period screen, and FragmentFactory resolves
                // the type name back to ConfirmCoursePeriodFragment.
                Action action = new Action();
                action.type = ConfirmCoursePeriodFragment.class.getSimpleName();
                action.put("Course", course);
                intent.putExtra("android.intent.extra.ACTION", action);
                intent.putExtra("android.intent.extra.TITLE_NAME", "确认课时");
                startActivity(intent);
            }
            break;
            case R.id.btnScan:
                try {
                    // An implicit intent: when no installed app handles the action, the system
                    // throws ActivityNotFoundException, which is caught and shown as a toast.
                    startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("未安装扫码程序");
                }
                break;
            case R.id.btnResult:
                startActivity(new Intent(this, SignInResultActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and results without data are ignored; the scanned
        // text is read from the SCAN_RESULT extra.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            scanSign(data.getStringExtra("SCAN_RESULT"));
        }
    }

    // 提交扫到的学生码
    private void scanSign(String code) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("courseId", course.courseId);
        // A null period or code is sent as an empty string, while the course id is sent as it is.
        params.put("period", period == null ? "" : period);
        params.put("code", code == null ? "" : code);

        HttpClient.getInstance().postAsync("https://api.example/apiteacher/scanSign", params, new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                ToastUtils.show("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(String response) throws Exception {
                JSONObject jsonObject = new JSONObject(response);
                // The server's msg is shown whatever the outcome; if a response has no msg,
                // getString throws a JSONException out of onSuccess.
                ToastUtils.show(jsonObject.getString("msg"));
            }
        });
    }

    // 修改课时后的新课时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CacheItem item) {
        // The new period is stored, so later scans submit it, and the label is updated to match.
        period = item.text;
        tvPeriod.setText(period);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
