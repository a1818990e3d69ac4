/*
 * Handles payload messages from the push SDK. A JSON payload of type "1" is stored as an unread
 * SystemMessage, an EventBus event is posted, and GenericActivity is opened on the system messages
 * screen. The other callbacks are left empty.
 */
package com.mellenix.assistant.service;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mellenix.assistant.AssistantApplication;
import com.mellenix.assistant.manager.SystemMessageDao;
import com.mellenix.assistant.manager.cache.CacheConstants;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.SystemMessage;
import com.mellenix.assistant.module.GenericActivity;
import com.mellenix.assistant.module.SystemMessagesFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class APushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null && payload.length > 0) {
            // Decoded with the platform's default charset.
            String data = new String(payload);
            try {
                JSONObject object = new JSONObject(data);
                // Only type "1" is handled. A missing "type", "title" or "content" key makes
                // getString throw, so the message is dropped.
                if ("1".equals(object.getString("type"))) {
                    SystemMessage sysMsg = new SystemMessage();
                    sysMsg.title = object.getString("title");
                    sysMsg.content = object.getString("content");
                    // Status "0" marks a newly stored message.
                    sysMsg.status = "0";
                    // Stores only the day, for example 2-digit month and day after a 4-digit year,
                    // with no time of day.
                    sysMsg.created_at = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    SystemMessageDao.insert(sysMsg);
                    // A CacheConstants instance is posted as the change signal to any EventBus
                    // subscribers.
                    EventBus.getDefault().post(new CacheConstants());
                    // The activity is started from the main thread, after the message has been
                    // stored.
                    AssistantApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, GenericActivity.class);
                            // Required because the activity is started from a service context
                            // rather than from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Action action = new Action();
                            // GenericActivity is told which screen to show through the simple
                            // class name of SystemMessagesFragment.
                            action.type = SystemMessagesFragment.class.getSimpleName();
                            intent.putExtra("android.intent.extra.ACTION", action);
                            intent.putExtra("android.intent.extra.TITLE_NAME", "");
                            context.startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
                // A malformed payload is logged and ignored, so nothing is stored or shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
