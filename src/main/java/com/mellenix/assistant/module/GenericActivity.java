/*
 * Hosts a single fragment chosen by an Action passed in the intent. The title bar shows
 * EXTRA_TITLE_NAME when it is present, and the back button finishes the activity. The Action from
 * EXTRA_ACTION goes to FragmentFactory.createFragment, and the resulting fragment is added into
 * genericWrap. It is added only on first creation, because after recreation the fragment manager
 * restores the fragment itself.
 */
package com.mellenix.assistant.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellenix.assistant.BaseActivity;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Action;

import java.io.Serializable;

/**
 * 通用的加载碎片的ACTIVITY；
 */
public class GenericActivity extends BaseActivity {
    public static final String EXTRA_TITLE_NAME = "android.intent.extra.TITLE_NAME";
    public static final String EXTRA_ACTION = "android.intent.extra.ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        ImageButton btnRight = (ImageButton) findViewById(R.id.btnRight);

        Intent intent = getIntent();


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
        if (titleName != null) {
            tvTitle.setText(titleName);
        }
        Serializable obj = intent.getSerializableExtra(EXTRA_ACTION);
        // instanceof also rejects a missing extra, so without an Action the container stays empty.
        if (obj instanceof Action) {
            Action action = (Action) obj;
            // Adding again after recreation would stack a second copy on top of the one the
            // fragment manager restored.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.genericWrap, FragmentFactory.createFragment(action))
                        .commit();
        }
    }
}
