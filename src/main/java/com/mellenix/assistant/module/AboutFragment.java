/*
 * Builds the about screen, showing the app version name next to an "Android v" prefix. Tapping the
 * update row opens GenericActivity with an Action whose type names GenericWebFragment.
 * GenericActivity then hosts that web fragment. Both the url parameter and the title extra are
 * passed as EMPTY_STRING.
 */
package com.mellenix.assistant.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilio.util.AppUtils;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Action;

/**
 * 关于我们界面；
 */
public class AboutFragment extends BaseFragment {
    private static final String EMPTY_STRING = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the fragment container supplies no layout
        // params at inflation time.
        View localView = inflater.inflate(R.layout.fragment_about, null);
        TextView tvVersionName = (TextView) localView
                .findViewById(R.id.tvVersionName);
        tvVersionName.setText("Android v" + AppUtils.getVersionName());

        // 点击检查系统版本更新界面
        localView.findViewById(R.id.rlCheckUpdate).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(r(),
                                GenericActivity.class);

                        Action action = new Action();
                        // GenericActivity hands this Action to FragmentFactory.createFragment, and
                        // the simple class name in type is what selects the fragment.
                        action.type = GenericWebFragment.class.getSimpleName();
                        action.put(GenericWebFragment.URL_KEY,
                                EMPTY_STRING);
                        intent.putExtra(GenericActivity.EXTRA_TITLE_NAME,
                                EMPTY_STRING);
                        // Action is Serializable, so it travels as an extra and GenericActivity
                        // reads it back with getSerializableExtra.
                        intent.putExtra(GenericActivity.EXTRA_ACTION, action);
                        startActivity(intent);
                    }
                });

        return localView;
    }
}
