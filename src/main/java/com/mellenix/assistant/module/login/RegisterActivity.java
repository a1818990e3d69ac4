/*
 * Drives a phone-number sign-up screen, where clicks on five views go through one onClick switch
 * to go back, request an SMS code, open password recovery, toggle password visibility or submit
 * registration. Requesting a code posts the number with type "1". Only when both the outer and
 * inner reply codes are 0 does it start a 60-second countdown on the code view. The timer is kept
 * in a field so onDestroy can cancel it. Registration checks the three inputs locally and posts
 * them with the app version name. A token in the reply is stored under "access_token", and the
 * task is replaced by the teacher-certification screen.
 */
package com.mellenix.assistant.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.logger.core.Logger;
import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.quavilio.util.SharedPrefs;
import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.quavilio.util.AppUtils;
import com.mellenix.assistant.util.SmsCountdownTimer;
import com.mellenix.assistant.util.ToastUtils;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.module.CertificTeacherActivity;
import com.mellenix.assistant.module.GenericActivity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput, authCodeInput, passwordInput;
    private TextView verificationCodeView, forgetPasswordView;
    private Button registerButton;
    private ImageButton backButton;
    private ImageView passwordToggle;
    /**
     * False means the password field is treated as masked; each ivOpen click swaps the input type
     * and icon based on this value and then inverts it.
     */
    private boolean passwordVisible = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // All views are looked up before any listener is attached, so onClick can rely on every
        // field being set.
        registerButton = (Button) findViewById(R.id.btnRegister);
        forgetPasswordView = (TextView) findViewById(R.id.tvForgetPassword);
        passwordToggle = (ImageView) findViewById(R.id.ivOpen);
        passwordInput = (EditText) findViewById(R.id.edPwd);
        verificationCodeView = (TextView) findViewById(R.id.tvVerificationCode);
        authCodeInput = (EditText) findViewById(R.id.edAuthCode);
        phoneInput = (EditText) findViewById(R.id.edAccount);
        backButton = (ImageButton) findViewById(R.id.btnBack);

        backButton.setOnClickListener(this);
        verificationCodeView.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvVerificationCode:
                requestSmsCode();
                break;
            case R.id.tvForgetPassword: {
                // The recovery screen is hosted by GenericActivity: the Action's type carries the
                // simple class name of ForgetPasswordFragment, and an empty title is passed
                // alongside it.
                Intent intent = new Intent(this, GenericActivity.class);
                Action action = new Action();
                action.type = ForgetPasswordFragment.class.getSimpleName();
                intent.putExtra("android.intent.extra.ACTION", action);
                intent.putExtra("android.intent.extra.TITLE_NAME", "");
                startActivity(intent);
            }
            break;
            case R.id.ivOpen:
                // Both the input type and the icon are chosen from the old flag before it flips,
                // so a visible password goes back to the password variation and a masked one
                // becomes plain text.
                passwordInput.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
                passwordToggle.setImageResource(passwordVisible ? R.drawable.password_open_icon : R.drawable.password_close_icon);
                passwordVisible = !passwordVisible;
                break;
            case R.id.btnRegister:
                register();
                break;
        }
    }

    /**
     * Stays null until a code has been sent successfully; each later success replaces it, and only
     * the latest timer is cancelled in onDestroy.
     */
    private SmsCountdownTimer countDownTimer;

    private void requestSmsCode() {

        // Only emptiness of the trimmed number is checked here, unlike register, which also
        // demands at least 11 characters.
        final String account = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The Runnable runs only after the server confirms the send, so the 60000 ms countdown
        // with 1000 ms ticks (60 ticks) never starts on a failed request; the empty string is what
        // onError shows.
        requestSmsCode(account, "1", "", new Runnable() {
            @Override
            public void run() {
                countDownTimer = new SmsCountdownTimer(60 * 1000, 1000, verificationCodeView);
                countDownTimer.start();
            }
        });
    }

    /**
     * 请求短信验证码（type：1 注册，2 找回密码）；发送成功后执行onSent，否则提示原因
     */
    static void requestSmsCode(String account, String type, final String errorMessage, final Runnable onSent) {
        // LinkedHashMap keeps the form fields in put order: number first, then type.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("", account);
        params.put("type", type);

        HttpClient.getInstance().postAsync("https://api.tutoring.example/apiUser/getSmsCode", params, new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                ToastUtils.show(errorMessage);
            }

            @Override
            public void onSuccess(String response) throws Exception {
                // A reply counts as sent only when the top-level "code" is 0 and "data" is an
                // object whose own "code" is 0; {"code":0,"data":{"code":1,"msg":"x"}} shows "x"
                // and skips onSent. A top-level 0 with missing or non-object data shows nothing.
                // Missing "code" or "msg" keys make getInt/getString throw out of onSuccess.
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("code") == 0) {
                    if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONObject) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.getInt("code") == 0) {
                            onSent.run();
                        } else {
                            if (data.has("msg"))
                                ToastUtils.show(data.getString("msg"));
                        }
                    }
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }
        });
    }

    private void register() {
        final String account = phoneInput.getText().toString().trim();
        String authCode = authCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // A 10-character number is rejected; 11 or more characters pass, since only a lower bound
        // is checked.
        if (TextUtils.isEmpty(account) || account.length() < 11) {
            Toast.makeText(getApplicationContext(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fields are sent in put order: app version name, number, verification code, password.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("version", AppUtils.getVersionName());
        params.put("", account);
        params.put("vcode", authCode);
        params.put("passWord", password);

        HttpClient.getInstance().postAsync("https://api.tutoring.example/apiUser/register", params, new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                // A network failure logs the exception message and shows a generic retry toast,
                // with no field state changed.
                Logger.error("onFailure" + e.getMessage());
                ToastUtils.show("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(String response) throws Exception {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getInt("code") == 0) {
                    // Android's JSONObject.getString turns a nested object into its JSON text, so
                    // reparsing accepts "data" sent either as an object or as a JSON-encoded
                    // string.
                    String data = jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    if (dataObject.has("token")) {

                        ToastUtils.show("");
                        // The token is saved before the next screen starts. CLEAR_TASK with
                        // NEW_TASK removes this activity and everything beneath it, so back cannot
                        // return to registration, and the number travels as the "mobile" extra.
                        SharedPrefs.putString2("access_token", dataObject.getString("token"));
                        Intent intent = new Intent(RegisterActivity.this, CertificTeacherActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("mobile", account);
                        startActivity(intent);
                        finish();
                    } else {
                        if (dataObject.has("msg")) {
                            ToastUtils.show(dataObject.getString("msg"));
                        }
                    }
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the code view after the activity is gone;
        // when no code was ever sent there is no timer to cancel.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
