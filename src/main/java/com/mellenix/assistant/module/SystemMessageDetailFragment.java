/*
 * Shows one stored system message. The fragment reads the Action that FragmentFactory attached,
 * takes the SystemMessage stored under the systemMessage key, and fills the title, time and
 * content views from it.
 */
package com.mellenix.assistant.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.SystemMessage;

/**
 * 系统消息详情；
 */
public class SystemMessageDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.fragment_system_message_detail, null);
        TextView tvTitle = (TextView) localView.findViewById(R.id.tvTitle);
        TextView tvTime = (TextView) localView.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) localView.findViewById(R.id.tvContent);

        Action action = (Action) getSerializableArg();
        // The Action must hold a SystemMessage under this key; otherwise the cast or the field
        // reads below fail.
        SystemMessage message = (SystemMessage) action.get("systemMessage");
        tvTitle.setText(message.title);
        // created_at is shown exactly as stored, with no date formatting.
        tvTime.setText(message.created_at);
        tvContent.setText(message.content);
        return localView;
    }
}
