/*
 * Teacher home screen. onResume fetches the teacher's profile asynchronously every time the screen
 * is shown, stores it in userInfo and fills the header views; the header and status taps use that
 * stored copy, so they do nothing until a load has succeeded. The scan button starts attendance by
 * choosing a course, and the result button opens the results. Two EventBus subscriptions exist: a
 * CacheConstants event redraws the menu list, and a Reserved event clears the stored token and
 * restarts at login on a new task.
 */
package com.mellenix.assistant.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.quavilio.ui.adapterview.BaseListAdapter;
import com.quavilio.util.AppUtils;
import com.quavilio.util.Reserved;
import com.quavilio.util.SharedPrefs;
import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.adapter.HomeMenuAdapter;
import com.mellenix.assistant.manager.cache.CacheConstants;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.UserInfo;
import com.mellenix.assistant.module.login.LoginActivity;
import com.mellenix.assistant.module.scan.ChoiceCourseFragment;
import com.mellenix.assistant.module.scan.SignInResultActivity;
import com.mellenix.assistant.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 老师首页；
 */
public class TeacherActivity extends BaseActivity implements View.OnClickListener {
    private SimpleDraweeView ivAvatar;
    private TextView tvName;
    private TextView tvCampus;
    private TextView tvStatus;
    /**
     * Kept as a field so that the CacheConstants event handler can redraw the menu rows.
     */
    private BaseListAdapter menuAdapter;

    /**
     * Null until loadUserInfo first succeeds, then replaced on each later successful refresh.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);

        ivAvatar = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCampus = (TextView) findViewById(R.id.tvCampus);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        View rlHeader = findViewById(R.id.rlHeader);
        Button btnScan = (Button) findViewById(R.id.btnScan);
        Button btnResult = (Button) findViewById(R.id.btnResult);

        rlHeader.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnResult.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        menuAdapter = new BaseListAdapter(this);
        // Each menu item gets an Object array made of the title text and the drawable resource id
        // for its icon.
        menuAdapter.addItem(new HomeMenuAdapter(new Object[]{"系统消息", R.drawable.home_menu_message}, 0));
        menuAdapter.addItem(new HomeMenuAdapter(new Object[]{"系统设置", R.drawable.home_menu_settings}, 0));
        menuAdapter.addItem(new HomeMenuAdapter(new Object[]{"关于我们", R.drawable.home_menu_about}, 0));
        menuAdapter.addItem(new HomeMenuAdapter(new Object[]{"客服电话", R.drawable.home_menu_phone}, 0));
        recyclerView.setAdapter(menuAdapter);

        // Paired with unregister in onDestroy, so both subscriptions last exactly as long as the
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到首页都刷新老师信息（包括第一次进入）
        loadUserInfo();
    }

    private void loadUserInfo() {
        HttpClient.getInstance().getAsync("https://api.example/apiteacher/userInfo", null, new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                ToastUtils.show("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(String response) throws Exception {
                JSONObject jsonObject = new JSONObject(response);
                // A code of 0 means success. Its data field is read back as JSON text and parsed
                // by Gson into UserInfo; any other code shows the server's msg.
                if (jsonObject.getInt("code") == 0) {
                    userInfo = new Gson().fromJson(jsonObject.getString("data"), UserInfo.class);
                    showUserInfo(userInfo);
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }
        });
    }

    private void showUserInfo(UserInfo info) {
        tvName.setText(info.name);
        tvCampus.setText(info.campusName);
        AppUtils.loadImage(ivAvatar, info.headPortrait);
        // Statuses 2 and 1 each get their own label, and any other value, including 0 or an
        // unknown code, falls through to the last label.
        if (info.authenticationStatus == 2) {
            tvStatus.setText("已认证");
        } else if (info.authenticationStatus == 1) {
            tvStatus.setText("审核中");
        } else {
            tvStatus.setText("未认证");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHeader: //个人资料
                // Both this branch and the next check userInfo first, so a tap made before the
                // profile has loaded is ignored.
                if (userInfo != null) {
                    Intent intent = new Intent(this, PersonalDataActivity.class);
                    intent.putExtra("UserInfo", userInfo);
                    startActivity(intent);
                }
                break;
            case R.id.tvStatus: //认证
                // Certification is offered only while the status is not 2, and the next screen
                // receives the current status and the mobile number.
                if (userInfo != null && userInfo.authenticationStatus != 2) {
                    Intent intent = new Intent(this, CertificTeacherActivity.class);
                    intent.putExtra("authenticationStatus", userInfo.authenticationStatus);
                    intent.putExtra("mobile", userInfo.mobile);
                    startActivity(intent);
                }
                break;
            case R.id.btnScan: { //扫码考勤：先选择班级
                // Attendance starts with no course selected: GenericActivity shows
                // ChoiceCourseFragment, and a course is chosen there before scanning.
                Intent intent = new Intent(this, GenericActivity.class);
                Action action = new Action();
                action.type = ChoiceCourseFragment.class.getSimpleName();
                intent.putExtra("android.intent.extra.ACTION", action);
                intent.putExtra("android.intent.extra.TITLE_NAME", "选择班级");
                startActivity(intent);
            }
            break;
            case R.id.btnResult: //考勤结果
                startActivity(new Intent(this, SignInResultActivity.class));
                break;
        }
    }

    // 系统消息数变化，刷新未读角标
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CacheConstants e) {
        // The event contents are not used; all menu rows are redrawn, so whatever count each row
        // shows is computed again.
        menuAdapter.notifyDataSetChanged();
    }

    // 登录失效，回到登录页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Reserved e) {
        // The stored token is blanked first. NEW_TASK together with CLEAR_TASK empties the back
        // stack, so pressing back after login cannot return to this screen.
        SharedPrefs.putString2("access_token", "");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
