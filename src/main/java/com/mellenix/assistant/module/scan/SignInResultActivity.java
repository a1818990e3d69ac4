/*
 * Shows the sign-in result by adding a SignInResultFragment into the genericWrap container. The
 * fragment receives an Action whose "signTime" is the current time formatted with DateFormat, and
 * the back button finishes the activity.
 */
package com.mellenix.assistant.module.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;

import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Action;

import java.util.Calendar;

public class SignInResultActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in_result);

        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SignInResultFragment signInResultFragment = new SignInResultFragment();
        // The time is taken once here and stored in the argument before the transaction is
        // committed, so the fragment sees it from its first lifecycle call.
        String nowTime = DateFormat.format("", Calendar.getInstance()).toString();
        Action action = new Action();
        action.put("signTime", nowTime);
        signInResultFragment.setSerializableArg(action);

        getSupportFragmentManager().beginTransaction().add(R.id.genericWrap, signInResultFragment).commit();
    }
}
