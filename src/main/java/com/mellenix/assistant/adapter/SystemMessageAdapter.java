/*
 * Row for one system message. It binds the title, content and creation time, shows an unread
 * marker when status is "0", and handles both tap and long press. A tap on an unread message marks
 * it read in memory and through SystemMessageDao, hides the marker and posts a CacheConstants
 * event on the default EventBus. The tap then opens the detail fragment in the generic host
 * activity with the message attached. A long press asks for confirmation, then deletes the message
 * through the DAO, removes this item from the parent adapter and posts the same event.
 */
package com.mellenix.assistant.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.SystemMessageDao;
import com.mellenix.assistant.manager.cache.CacheConstants;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.manager.entity.SystemMessage;
import com.mellenix.assistant.module.GenericActivity;
import com.mellenix.assistant.module.SystemMessageDetailFragment;

public class SystemMessageAdapter extends AdapterItem {

    public SystemMessageAdapter(Object item, int viewType) {
        super(item, viewType);
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        TextView tvTime = (TextView) contentView.findViewById(R.id.tvTime);
        TextView isRead = (TextView) contentView.findViewById(R.id.isRead);
        ItemViewHolder holder = new ItemViewHolder(contentView, tvTitle, tvContent, tvTime, isRead);

        // The row height comes from a dimension resource, converted to whole pixels for the
        // device.
        int height = context.getResources().getDimensionPixelSize(R.dimen.system_message_item_height);
        contentView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return holder;
    }

    @Override
    public void bindViewHolder(final Context context, ItemViewHolder holder, int position, Object item) {
        View[] with = holder.getViews();
        TextView tvTitle = (TextView) with[0];
        TextView tvContent = (TextView) with[1];
        TextView tvTime = (TextView) with[2];
        final TextView isRead = (TextView) with[3];
        final SystemMessage systemMessage = (SystemMessage) item;

        // Each field falls back to a fixed value when it is null or empty, so a recycled row never
        // keeps another message's text.
        if (!TextUtils.isEmpty(systemMessage.title)) {
            tvTitle.setText(systemMessage.title);
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(systemMessage.content)) {
            tvContent.setText(systemMessage.content);
        } else {
            tvContent.setText("");
        }

        if (!TextUtils.isEmpty(systemMessage.created_at)) {
            tvTime.setText(systemMessage.created_at);
        } else {
            tvTime.setText("");
        }

        // 判断是否是已读还是未读
        if ("0".equals(systemMessage.status)) {
            // 未读
            isRead.setVisibility(View.VISIBLE);
        } else {
            // 已读
            isRead.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unread messages trigger the update and the event; messages already read
                // just open the detail page.
                if ("0".equals(systemMessage.status)) {
                    // The status changes on the shared SystemMessage object, so rebinding this
                    // item later shows it as read without reading storage again.
                    systemMessage.status = "1";
                    SystemMessageDao.updateStatus(systemMessage.id, systemMessage.status);

                    isRead.setVisibility(View.GONE);

                    // The event is posted after the database update, so any subscriber that
                    // recounts unread messages sees the new state.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CacheConstants());
                }

                Intent detailIntent = new Intent(context, GenericActivity.class);
                Action action = new Action();
                action.type = SystemMessageDetailFragment.class.getSimpleName();
                // The same message object, with its status already set to "1", is placed in the
                // Action.
                action.put("systemMessage", systemMessage);
                detailIntent.putExtra("android.intent.extra.ACTION", action);
                detailIntent.putExtra("android.intent.extra.TITLE_NAME", "");
                context.startActivity(detailIntent);
            }

        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Nothing changes until the positive button is pressed; the negative button only
                // dismisses.
                new AlertDialog.Builder(context).setMessage("是否要删除此条系统消息?")
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The message is deleted from storage before it is removed from
                                // the list, and the event is posted last.
                                SystemMessageDao.deleteById(systemMessage.id);
                                getParentAdapter().removeItem(SystemMessageAdapter.this);

                                org.greenrobot.eventbus.EventBus.getDefault().post(new CacheConstants());
                            }
                        }).show();
                // consume the long press so the click handler does not also open the detail page
                return true;
            }
        });
    }
}
