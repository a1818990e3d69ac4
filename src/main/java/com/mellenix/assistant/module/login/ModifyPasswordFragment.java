/*
 * Change-password form, together with the submit helper that it shares with
 * ForgetPasswordFragment. modifyPassword checks the old and new password fields and builds the
 * form. submitPassword posts any such form to a given url, shows the server's msg for every
 * response, and calls finishActivity on the owning fragment only when the code is 0.
 */
package com.mellenix.assistant.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quavilio.network.HttpClient;
import com.quavilio.network.ResponseCallback;
import com.mellenix.assistant.R;
import com.mellenix.assistant.module.BaseFragment;
import com.mellenix.assistant.util.ToastUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 修改密码界面；
 */
public class ModifyPasswordFragment extends BaseFragment {
    private EditText oldPasswordInput, passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.fragment_modify_password, null);
        oldPasswordInput = (EditText) localView.findViewById(R.id.edOldPwd);
        passwordInput = (EditText) localView.findViewById(R.id.edPwd);
        Button submitButton = (Button) localView.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
        return localView;
    }

    private void modifyPassword() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // The old password is checked first and then the new one; trimming makes a whitespace-only
        // entry count as empty.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入新密码");
            return;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // There is no confirmation field, so the new password is sent exactly as typed after
        // trimming.
        params.put("oldPassWord", oldPassword);
        params.put("passWord", password);

        submitPassword(this, "https://api.tutoring.example/apiUser/modifyPassword", params);
    }

    /**
     * 提交新密码：提示服务器返回的结果，成功后关闭界面
     */
    static void submitPassword(final BaseFragment fragment, String url, LinkedHashMap<String, String> params) {
        // A network failure only shows a toast, which leaves the form open and filled in for
        // another try.
        HttpClient.getInstance().postAsync(url, params, new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                ToastUtils.show("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(String response) throws Exception {
                JSONObject jsonObject = new JSONObject(response);
                // The msg is shown before the code is checked, so success and failure both display
                // the server's text; if msg is missing, getString throws before the code is read.
                ToastUtils.show(jsonObject.getString("msg"));
                if (jsonObject.getInt("code") == 0) {
                    // Runs only when the code is 0, so after a failure the user stays on the form.
                    fragment.finishActivity();
                }
            }
        });
    }
}
