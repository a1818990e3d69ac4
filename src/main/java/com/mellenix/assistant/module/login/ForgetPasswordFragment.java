package com.mellenix.assistant.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mellenix.assistant.R;
import com.mellenix.assistant.module.BaseFragment;
import com.mellenix.assistant.util.SmsCountdownTimer;
import com.mellenix.assistant.util.ToastUtils;

import java.util.LinkedHashMap;

/**
 * 忘记密码界面；
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These fields are set in onCreateView and read by the click handlers.
     */
    private EditText phoneInput, authCodeInput, passwordInput;
    private TextView verificationCodeView;
    private SmsCountdownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.fragment_forget_password, null);
        phoneInput = (EditText) localView.findViewById(R.id.edAccount);
        authCodeInput = (EditText) localView.findViewById(R.id.edAuthCode);
        passwordInput = (EditText) localView.findViewById(R.id.edPwd);
        verificationCodeView = (TextView) localView.findViewById(R.id.tvVerificationCode);
        Button submitButton = (Button) localView.findViewById(R.id.btnSubmit);

        verificationCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return localView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvVerificationCode:
                requestSmsCode();
                break;
            case R.id.btnSubmit:
                resetPassword();
                break;
        }
    }

    /**
     * Only the phone number is checked before a code is requested. Type "2" is passed to
     * RegisterActivity's shared request helper, and the Runnable it receives starts the countdown.
     */
    private void requestSmsCode() {
        String account = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入手机号码");
            return;
        }

        RegisterActivity.requestSmsCode(account, "2", "网络异常，请稍后重试", new Runnable() {
            @Override
            public void run() {
                // The countdown runs for 60000 ms and ticks every 1000 ms, so it gives 60 ticks
                // shown on the code label.
                countDownTimer = new SmsCountdownTimer(60 * 1000, 1000, verificationCodeView);
                countDownTimer.start();
            }
        });
    }

    private void resetPassword() {
        String account = phoneInput.getText().toString().trim();
        String authCode = authCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // The checks run in the order phone, code, new password, and the first empty field stops
        // the request with its own toast.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入新密码");
            return;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", account);
        params.put("vcode", authCode);
        params.put("passWord", password);

        // The reset reuses ModifyPasswordFragment's submit and response handling, which shows the
        // server's msg and closes the screen when the code is 0.
        ModifyPasswordFragment.submitPassword(this, "https://api.tutoring.example/apiUser/forgetPassword", params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here so that it stops updating the label after the fragment is
        // destroyed; the check covers the case where no code was ever requested.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
