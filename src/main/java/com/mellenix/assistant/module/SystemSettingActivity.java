/*
 * Settings screen that shows a fixed list of titles. Each title is wrapped in a SettingAdapter
 * item inside one BaseListAdapter, and the back button finishes the activity.
 */
package com.mellenix.assistant.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.quavilio.ui.adapterview.BaseListAdapter;
import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.adapter.SettingAdapter;

/**
 * 系统设置界面；
 */
public class SystemSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);

        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        BaseListAdapter baseListAdapter = new BaseListAdapter(this);
        // Rows appear in array order, and each gets the same second constructor argument, 0, as
        // the menu items on the home screen.
        for (String title : new String[]{"账号设置", "修改密码", "客服电话", "给个好评", "清除缓存"}) {
            baseListAdapter.addItem(new SettingAdapter(title, 0));
        }
        recyclerView.setAdapter(baseListAdapter);
    }
}
