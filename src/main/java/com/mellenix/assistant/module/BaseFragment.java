/*
 * Base fragment for the screens in this package. After the view is created, it can paint the view
 * white, swallows touches on the view, and tags the view's first child with an index read from the
 * arguments. The arguments also carry one Serializable under the key SERIALIZABLE:
 * setSerializableArg writes it and getSerializableArg reads it. removeSelf rebuilds the fragment's
 * view by detaching and reattaching it in a single transaction.
 */
package com.mellenix.assistant.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

public class BaseFragment extends Fragment {

    // 是否使用白色背景；默认不使用
    public boolean whiteBackground = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (whiteBackground) {
            view.setBackgroundColor(0xffffffff);
        }
        // 这里设置ONTOUCHLISTENER的目的是为了防止触摸穿透
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root view, so taps on blank areas do
                // not reach views underneath.
                return true;
            }
        });
        // 在第一个子视图上记录对应的视图索引
        int viewIndex = getViewIndex();
        if (viewIndex != -1) {
            ((ViewGroup) view).getChildAt(0).setTag(viewIndex);
        }
    }

    // 获取当前碎片实例对应的视图位置索引；默认为-1
    public int getViewIndex() {
        Bundle args = getArguments();
        // Missing arguments and a missing VIEW_INDEX key both give -1, which onViewCreated treats
        // as no index to record.
        return args != null ? args.getInt("VIEW_INDEX", -1) : -1;
    }

    // 获取碎片执行界面所需要的序列化参数
    public Serializable getSerializableArg() {
        Bundle args = getArguments();
        return args != null ? args.getSerializable("SERIALIZABLE")
                : null;
    }

    // 设置碎片实例所需的序列化参数
    public void setSerializableArg(java.io.Serializable serializable) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable("SERIALIZABLE", serializable);
        // Follows the Fragment.setArguments contract, so this must be called before the fragment's
        // state is saved.
        super.setArguments(args);
    }

    // 对当前碎片实例执行事务并提交
    // 有父碎片实例时使用父碎片的碎片管理器，否则使用所在ACTIVITY的碎片管理器
    public void removeSelf() {
        if (r() != null && !r().isFinishing()) {
            Fragment parent = x();
            FragmentTransaction ft = null;
            if (parent == null)
                ft = r().getSupportFragmentManager().beginTransaction();
            else
                ft = parent.v().beginTransaction();

            // Detaching and then attaching in one transaction destroys and recreates the view, so
            // onCreateView runs again; commitAllowingStateLoss lets this run even after state has
            // been saved.
            ft.detach(this);
            ft.attach(this);
            ft.commitAllowingStateLoss();
        }
    }

    // 关闭ACTIVITY
    public void finishActivity() {
        // isAdded keeps a fragment that is no longer attached from finishing the activity.
        if (r() != null && isAdded()) {
            r().finish();
        }
    }
}
