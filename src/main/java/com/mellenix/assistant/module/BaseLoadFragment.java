/*
 * Base for fragments whose content is loaded in the background. The first onCreateView shows a
 * loading layout and starts a task that calls loadInBackground with getSerializableArg. A non-null
 * result is stored, and the fragment is detached and reattached, so onCreateView runs again and
 * builds the real content through createContentView. A null result fills the empty view instead.
 * An exception shows an error layout whose retry button clears the result and reloads. The result
 * survives state saves under BASELOADFRAGMENT_RESULT, and onDestroy cancels the task.
 */
package com.mellenix.assistant.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavilio.util.WeakTargetAsyncTask;
import com.mellenix.assistant.R;

import java.io.Serializable;

/**
 * 需要在后台载入数据的碎片基类，它封装了载入中、载入出错等基本界面
 *
 * 以及常用方法；子类只需实现抽象方法即可
 */
public abstract class BaseLoadFragment extends BaseFragment {
    /**
     * Kept so onDestroy can cancel the task; its targets are this fragment and the loading layout.
     */
    private WeakTargetAsyncTask<Serializable, Object, Serializable> loadTask = null;
    /**
     * A non-null value means content can be built directly without loading; removeSelf clears it
     * to force a fresh load.
     */
    private Serializable loadedResult = null;
    /**
     * When set and no result exists, the next onCreateView shows the empty view without starting a
     * task and then resets the flag.
     */
    private boolean needsReload = false;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        // A result restored from saved state replaces the field, so the content is rebuilt from it
        // instead of loading again.
        if (savedInstanceState != null) {
            Serializable result = savedInstanceState
                    .getSerializable("BASELOADFRAGMENT_RESULT");
            if (result != null)
                loadedResult = result;
        }

        if (loadedResult != null) {
            try {
                View localView = createContentView(loadedResult, inflater,
                        container, savedInstanceState);
                localView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return localView;
            } catch (Exception e) {
                // If createContentView throws, the code falls through to the loading branch below
                // and starts a new load.
                e.printStackTrace();
            }
        }

        final LinearLayout localView = (LinearLayout) inflater.inflate(
                R.layout.fragment_loading, null);

        // Example: after setNeedsReload(true) with no result, the empty view is shown once; the
        // next onCreateView loads again because the flag is now false.
        if (needsReload && loadedResult == null) {
            needsReload = false;
            localView.removeAllViews();
            fillEmptyView(localView);
        } else {
            // The targets follow the constructor order: index 0 is this fragment and index 1 is
            // the loading layout.
            loadTask = new WeakTargetAsyncTask<Serializable, Object, Serializable>(
                    this, localView) {

                @Override
                protected Object runInBackground(Object[] params)
                        throws Exception {
                    // execute passes exactly one parameter, the serializable argument, which may
                    // be null, and doLoad uses only params[0].
                    return doLoad((Serializable[]) params);
                }

                protected Serializable doLoad(final Serializable... params)
                        throws Exception {
                    Serializable result = loadInBackground(params[0]);
                    return result;
                }

                @Override
                protected void onSuccess(Object[] targets, Serializable result) {
                    super.onSuccess(targets, result);

                    // For a null result the loading layout is emptied and refilled in place by the
                    // subclass's empty view; the fragment is not rebuilt.
                    if (result == null) {
                        LinearLayout localView = (LinearLayout) targets[1];
                        localView.removeAllViews();
                        fillEmptyView(localView);
                    } else {
                        // The result is stored before the refresh so that the rebuilt onCreateView
                        // takes the content branch instead of loading again.
                        BaseLoadFragment.this.loadedResult = result;
                        ((BaseLoadFragment) targets[0]).refreshFragment();
                    }
                }

                @Override
                protected void onFailure(Object[] targets, Exception e) {
                    super.onFailure(targets, e);
                    try {
                        final BaseLoadFragment host = (BaseLoadFragment) targets[0];
                        final LinearLayout localView = (LinearLayout) targets[1];
                        localView.removeAllViews();

                        // This uses the inflater captured from the onCreateView call that started
                        // the task.
                        LinearLayout errorView = (LinearLayout) inflater.inflate(
                                R.layout.fragment_error, null);
                        localView.addView(errorView,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));

                        Button btnTry = (Button) errorView
                                .findViewById(R.id.btnTry);
                        btnTry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This calls the overriding removeSelf, so loadedResult is cleared
                                // and the rebuilt view starts a new load.
                                host.removeSelf();
                            }
                        });

                    } catch (Exception ignore) {
                    }
                }
            };
            // A new task starts every time this branch builds the view, including after each
            // removeSelf.
            loadTask.execute(getSerializableArg());
        }

        return localView;
    }

    /**
     * 构造当前碎片所包含的视图界面内容
     *
     * @param result 由loadInBackground方法返回的结果
     */
    protected abstract View createContentView(Serializable result,
                                              LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    /**
     * 在无数据的情况下提供的视图界面
     *
     * @param rootView 视图布局
     */
    protected abstract void fillEmptyView(LinearLayout rootView);

    /**
     * 后台载入数据并返回数据对象;只有当对象不为空的情况下才调用createContentView方法
     *
     * @param param 由getSerializableArg方法提供的参数
     */
    protected abstract Serializable loadInBackground(Serializable param)
            throws Exception;

    /**
     * 设置下次构造视图时，若还没有载入的数据，是否不再载入而直接填充空视图；默认false
     */
    public void setNeedsReload(boolean value) {
        this.needsReload = value;
    }

    @Override
    public void removeSelf() {
        // The result is cleared before the base rebuild so that the next onCreateView loads again.
        loadedResult = null;
        super.removeSelf();
    }

    // 刷新当前碎片的视图
    private void refreshFragment() {
        // Calls the base detach/attach directly, bypassing this class's removeSelf so the
        // just-stored loadedResult is kept.
        super.removeSelf();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null result is saved; otherwise the key is absent, and the restored fragment
        // loads again.
        if (loadedResult != null)
            outState.putSerializable("BASELOADFRAGMENT_RESULT", loadedResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 强行取消异步任务
        if (loadTask != null) {
            // Cancels the task started by the latest onCreateView, passing true for interruption.
            loadTask.cancel(true);
        }
    }
}
