/*
 * Shows a paged list of sign-in records for one course. loadInBackground reuses a ScanContent
 * passed in its Action data or fetches the first page, and it turns an empty list into null.
 * createContentView seeds a GenericRefreshAdapter with that page and fetches later pages through
 * CourseApi.fetchScanList using the courseId, isConfirm and signTime arguments. A first page of 10
 * or more records leaves loading open; fewer marks the list complete.
 */
package com.mellenix.assistant.module.scan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.GenericRefreshAdapter;
import com.mellenix.assistant.R;
import com.mellenix.assistant.adapter.ScanResultAdapter;
import com.mellenix.assistant.manager.CourseApi;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.ScanContent;
import com.mellenix.assistant.module.BaseLoadFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignInResultContentFragment extends BaseLoadFragment {
    @Override
    protected View createContentView(Serializable data, LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_sign_in_result_content, null);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(r()));
        recyclerView.setItemAnimator(null);

        final ScanContent scanContent = (ScanContent) data;
        Action action = (Action) getSerializableArg();
        final String courseId = action.getString("courseId");
        final String isConfirm = action.getString("isConfirm");
        final String signTime = action.getString("signTime");
        // Both loadData and mapPageData turn a missing or empty signList into null, so an empty
        // page yields no rows.
        final GenericRefreshAdapter genericRefreshAdapter = new GenericRefreshAdapter(r(), new GenericRefreshAdapter.DataLoader() {
            @Override
            public Object loadData(int page, int size) throws Exception {
                // The page number is sent as text, for example page 2 as "2", with the same filter
                // values as the first load.
                ScanContent tmpScanContent = CourseApi.fetchScanList(courseId, isConfirm, signTime, String.valueOf(page));
                if (tmpScanContent == null || tmpScanContent.signList == null || tmpScanContent.signList.isEmpty())
                    return null;
                return tmpScanContent;
            }
        }) {
            @Override
            protected Object[] mapPageData(int newPage, int newSize, Object result) {
                ScanContent tmpScanContent = (ScanContent) result;
                if (tmpScanContent == null || tmpScanContent.signList == null || tmpScanContent.signList.isEmpty())
                    return null;
                // Returns the record count and the built rows; a page of 7 records gives {7, seven
                // ScanResultAdapter rows}.
                return new Object[]{tmpScanContent.signList.size(), buildItems(tmpScanContent)};
            }

            @Override
            protected void onLoadPage(int newPage) {

            }
        };
        genericRefreshAdapter.addItems(buildItems(scanContent));

        recyclerView.setAdapter(genericRefreshAdapter);
        // The page size of 10 matches the threshold checked just below.
        genericRefreshAdapter.attach(null, recyclerView, 10);

        // A full first page of 10 records means more may exist, so the page is advanced and
        // loading stays open; 9 or fewer means everything is shown and the end marker appears.
        if (scanContent.signList.size() >= 10) {
            genericRefreshAdapter.advancePage(1);
            genericRefreshAdapter.setAllLoaded(false); //还没到最后一页
        } else {
            genericRefreshAdapter.setAllLoaded(true); //最后一页
            genericRefreshAdapter.showLoadEnd();
        }

        return mView;
    }

    private List<AdapterItem> buildItems(ScanContent scanContent) {
        List<AdapterItem> list = new ArrayList<>();

        for (ScanContent.ScanResult scanResult : scanContent.signList) {
            // Each record becomes one row built with mode 1, in list order.
            list.add(new ScanResultAdapter(scanResult, 1));
        }

        return list;
    }


    @Override
    protected Serializable loadInBackground(Serializable data) throws Exception {

        // The data must be an Action; a ScanContent stored in it under "ScanContent" is reused
        // without a request.
        Action action = (Action) data;
        ScanContent scanContent = (ScanContent) action.get("ScanContent");
        if (scanContent != null && scanContent.signList != null) {
            if (scanContent.signList.isEmpty()) scanContent = null;
        } else {
            // Without a usable ScanContent, the first page is fetched with an empty page argument.
            scanContent = CourseApi.fetchScanList(action.getString("courseId"),
                    action.getString("isConfirm"),
                    action.getString("signTime"), "");
            // A null result means no records were found.
            if (scanContent == null || scanContent.signList == null || scanContent.signList.isEmpty()) {
                scanContent = null;
            }
        }

        return scanContent;
    }


    @Override
    protected void fillEmptyView(LinearLayout container) {
        View emptyView = LayoutInflater.from(r()).inflate(R.layout.fragment_empty, null);
        container.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(R.id.tvTitle)).setText("没有获取到任何内容~");
    }

}
