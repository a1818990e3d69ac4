/*
 * Lists the system messages stored on the device. loadInBackground reads every row through
 * SystemMessageDao, and createContentView builds a RecyclerView with one SystemMessageAdapter item
 * per message. An empty table is returned as null, and fillEmptyView supplies the placeholder
 * layout with its own text.
 */
package com.mellenix.assistant.module;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilio.ui.adapterview.BaseListAdapter;
import com.mellenix.assistant.R;
import com.mellenix.assistant.adapter.SystemMessageAdapter;
import com.mellenix.assistant.manager.SystemMessageDao;
import com.mellenix.assistant.manager.entity.SystemMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统消息列表；
 */
public class SystemMessagesFragment extends BaseLoadFragment {

    @Override
    protected View createContentView(Serializable data, LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_system_messages, null);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(r()));
        // Without an item animator, rows appear at once instead of animating in.
        recyclerView.setItemAnimator(null);
        BaseListAdapter baseListAdapter = new BaseListAdapter(r());
        // The unchecked cast relies on data being the ArrayList that loadInBackground returned.
        for (SystemMessage message : (ArrayList<SystemMessage>) data) {
            baseListAdapter.addItem(new SystemMessageAdapter(message, 0));
        }
        recyclerView.setAdapter(baseListAdapter);

        return mView;
    }

    @Override
    protected Serializable loadInBackground(Serializable data) throws Exception {
        ArrayList<SystemMessage> messages = SystemMessageDao.findAll();
        // An empty list is turned into null here and is never passed on as an empty list.
        return messages.isEmpty() ? null : messages;
    }

    @Override
    protected void fillEmptyView(LinearLayout container) {
        View emptyView = LayoutInflater.from(r()).inflate(R.layout.fragment_empty, null);
        // The placeholder fills the whole container in both directions.
        container.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(R.id.tvTitle)).setText("暂无系统消息");
    }
}
