/*
 * Login with phone number and password. login() checks both fields and posts them together with
 * the app version name. On code 0 it saves the returned token under access_token and opens
 * TeacherActivity, finishing itself so that back does not return here; any other code shows the
 * server's msg. The register link opens RegisterActivity.
 */
package com.mellenix.assistant.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.quavilio.util.AppUtils;
import com.quavilio.util.SharedPrefs;
import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.module.TeacherActivity;
import com.mellenix.assistant.util.ToastUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput, passwordInput;
    private Button loginButton;
    private TextView registerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneInput = (EditText) findViewById(R.id.edAccount);
        passwordInput = (EditText) findViewById(R.id.edPwd);
        loginButton = (Button) findViewById(R.id.btnLogin);
        registerView = (TextView) findViewById(R.id.tvRegister);

        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.tvRegister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void login() {
        String account = phoneInput.getText().toString().trim();
        // Both values are trimmed, so a whitespace-only entry counts as empty and any spaces
        // around the password are not sent.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Every login request carries the installed app's version name alongside the credentials.
        params.put("version", AppUtils.getVersionName());
        params.put("mobile", account);
        params.put("passWord", password);

        HttpClient.getInstance().postAsync("https://api.tutoring.example/apiUser/login", params, new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                ToastUtils.show("登录失败，请稍后重试");
            }

            @Override
            public void onSuccess(String response) throws Exception {
                JSONObject jsonObject = new JSONObject(response);
                // A success response must contain data.token; without it getJSONObject or
                // getString throws before anything is saved.
                if (jsonObject.getInt("code") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Saved under the same key that TeacherActivity blanks when it receives a
                    // Reserved event.
                    SharedPrefs.putString2("access_token", data.getString("token"));
                    startActivity(new Intent(LoginActivity.this, TeacherActivity.class));
                    // Finishing here removes login from the back stack once the home screen has
                    // been opened.
                    finish();
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }
        });
    }
}
