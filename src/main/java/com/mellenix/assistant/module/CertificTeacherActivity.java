/*
 * Screen where a user applies to be certified as an organization teacher. The intent supplies an
 * authenticationStatus, which defaults to 3 when absent, and a mobile number. Status 3 shows the
 * application form; any other status shows the query text instead. Submitting trims the three
 * fields, validates them and posts name, campusName and mobile behind a loading dialog. On code 0
 * the app restarts into TeacherActivity in a fresh task. Back, from the icon or the system key,
 * goes through a DebouncedToast that finishes the activity only in its onRepeat callback.
 */
package com.mellenix.assistant.module;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.util.DebouncedToast;
import com.mellenix.assistant.util.LoadingDialogs;
import com.mellenix.assistant.util.ToastUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CertificTeacherActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvQuery; //未显示认证表单时显示
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llCertific; //显示认证表单
    private Button btnSubmit;
    /**
     * Typed as TextView because the phone number comes from the intent; it is still read back at
     * submit time.
     */
    private TextView etPhone;
    private EditText etName;
    private EditText etCompany;

    private int authStatus; //认证状态：默认为3，为3时显示认证表单
    private String mobile;

    /**
     * Created on the first back press and then reused, so the same instance sees the repeat that
     * triggers onRepeat.
     */
    private DebouncedToast exitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certific_teacher);

        tvQuery = (TextView) findViewById(R.id.tv_query);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llCertific = (LinearLayout) findViewById(R.id.ll_certific);
        btnSubmit = (Button) findViewById(R.id.button);
        etPhone = (TextView) findViewById(R.id.et_phone);
        etName = (EditText) findViewById(R.id.et_name);
        etCompany = (EditText) findViewById(R.id.et_company);

        btnSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        tvTitle.setText("认证机构老师");

        authStatus = getIntent().getIntExtra("authenticationStatus", 3);
        mobile = getIntent().getStringExtra("mobile");
        // A missing mobile extra leaves the field empty, and an empty field fails the 11-character
        // check on submit.
        etPhone.setText(mobile == null ? "" : mobile);

        updateStatusViews(authStatus);
    }

    private void updateStatusViews(int status) {
        // The two conditions are complementary, so exactly one of the form and the query text is
        // visible for any status.
        llCertific.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        tvQuery.setVisibility(status != 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //退出
                showExitDialog();
                break;
            case R.id.button: //提交申请
                submitCertification();
                break;
        }
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new DebouncedToast(CertificTeacherActivity.this, "", new DebouncedToast.DebounceCallback() {
                @Override
                public void onRepeat() {
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default behaviour, so the system back key goes through the same
        // repeat-to-exit toast as the back icon.
        showExitDialog();
    }

    private void submitCertification() {
        final String campusName = etCompany.getText().toString().trim();
        final String name = etName.getText().toString().trim();
        // This local shadows the field: what gets submitted is whatever the phone view shows now,
        // trimmed.
        final String mobile = etPhone.getText().toString().trim();

        // When validation fails, nothing is sent and no dialog appears; validateInput has already
        // shown a toast.
        if (validateInput(campusName, name, mobile)) {
            final Dialog dialog = LoadingDialogs.createLoadingDialog(this, "");
            dialog.show();

            // LinkedHashMap keeps insertion order, so the parameters are added as name,
            // campusName, mobile.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("name", name);
            params.put("campusName", campusName);
            params.put("mobile", mobile);
            HttpClient.getInstance().postAsync("https://api.example/apiteacher/submitAuthentication", params, new ResponseCallback() {

                @Override
                public void onError(Exception e) {
                    // The loading dialog is dismissed on both outcomes before any other work.
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    ToastUtils.show("");
                }

                @Override
                public void onSuccess(String response) throws Exception {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    // A reply without code (or, when code is not 0, without msg) makes the getter
                    // throw JSONException, which propagates out of onSuccess as its signature
                    // allows.
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 0) { //提交成功
                        ToastUtils.show("您已提交成功");
                        Intent intent = new Intent(CertificTeacherActivity.this, TeacherActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the current
                        // task, so back from TeacherActivity does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show(json.getString("msg"));
                    }
                }
            });
        }
    }

    private boolean validateInput(String campusName, String name, String phone) {
        if (TextUtils.isEmpty(campusName)) {
            ToastUtils.show("");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写老师名称！");
            return false;
        }
        // Only the length is checked: any 11 characters pass, while 10 or 12 are rejected.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.show("请填写正确的手机号！");
            return false;
        }
        return true;
    }
}
