/*
 * Displays the user's personal data from a UserInfo extra: name, phone, and a gender label chosen
 * by sex code 1, 2 or any other value. The back icon finishes the activity.
 */
package com.mellenix.assistant.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.UserInfo;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvPhone;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvGender;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);

        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("");
        ivBack.setOnClickListener(this);

        // Requires the UserInfo extra; without it info is null and the next line throws
        // NullPointerException.
        UserInfo info = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        tvName.setText(info.name);
        // There are three branches: codes 1 and 2 each get a label, and every other value,
        // including the int default 0, falls to the last branch.
        if (info.sex == 1) {
            tvGender.setText("");
        } else if (info.sex == 2) {
            tvGender.setText("");
        } else {
            tvGender.setText("");
        }
        tvPhone.setText(info.mobile);
    }

    @Override
    public void onClick(View v) {
        // iv_back is the only id handled, because it is the only view given this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
