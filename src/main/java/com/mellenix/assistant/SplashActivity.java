/*
 * Splash screen that shows the version name and then waits two seconds before routing by saved
 * login state. With no stored access token it opens the login screen, otherwise the teacher home
 * screen. In both cases it finishes itself, so Back does not return to the splash.
 */
package com.mellenix.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavilio.util.AppUtils;
import com.quavilio.util.SharedPrefs;
import com.mellenix.assistant.module.TeacherActivity;
import com.mellenix.assistant.module.login.LoginActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TextView tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        tvVersionName.setText("company.example  All Rights Reserved  V" + AppUtils.getVersionName());

        // The 2000 ms delay keeps the splash visible before routing.
        tvVersionName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing or empty token is treated as logged out.
                if (TextUtils.isEmpty(SharedPrefs.getString2("access_token"))) { //没有登陆，进入登陆页面
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                } else {
                    Intent teacherIntent = new Intent(SplashActivity.this, TeacherActivity.class);
                    startActivity(teacherIntent);
                }
                finish();
            }
        }, 2000);
    }
}
