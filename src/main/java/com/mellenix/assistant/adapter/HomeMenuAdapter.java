/*
 * Row of the teacher home menu. Each item is an Object array with the label string at index 0 and
 * an icon resource id at index 1. Behaviour depends on the row position, not the item. Position 0
 * shows an unread-message badge and opens the system messages page, 1 opens system settings, 2
 * opens the about page, and 3 asks before opening the dialer. The menu must therefore keep exactly
 * these four rows in this order; adding or reordering rows means changing the position checks.
 */
package com.mellenix.assistant.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.SystemMessageDao;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.module.AboutFragment;
import com.mellenix.assistant.module.GenericActivity;
import com.mellenix.assistant.module.SystemMessagesFragment;
import com.mellenix.assistant.module.SystemSettingActivity;

public class HomeMenuAdapter extends AdapterItem {

    public HomeMenuAdapter(Object item, int viewType) {
        super(item, viewType);
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_teacher, null);
        ImageView iv_item = (ImageView) contentView.findViewById(R.id.iv_item);
        TextView tv_item = (TextView) contentView.findViewById(R.id.tv_item);
        View divider = contentView.findViewById(R.id.divider);
        TextView tvCount = (TextView) contentView.findViewById(R.id.tvCount);
        // This order fixes the with[] indices read in bindViewHolder: icon, label, divider, badge.
        ItemViewHolder holder = new ItemViewHolder(contentView, iv_item, tv_item, divider, tvCount);
        return holder;
    }

    @Override
    public void bindViewHolder(final Context context, ItemViewHolder holder, final int position, Object item) {
        View[] with = holder.getViews();
        ImageView iv_item = (ImageView) with[0];
        TextView tv_item = (TextView) with[1];
        View divider = with[2];
        TextView tvCount = (TextView) with[3];

        // A ClassCastException results if the item is not an Object[] holding a String label and
        // an Integer icon id.
        Object[] obj = (Object[]) item;
        iv_item.setImageResource((Integer) obj[1]);
        tv_item.setText((String) obj[0]);
        // The last row, at position 3, hides its divider.
        divider.setVisibility(position == 3 ? View.GONE : View.VISIBLE);

        // The badge is reset before the check so a reused view does not keep a badge from an
        // earlier bind.
        tvCount.setVisibility(View.GONE);
        if (position == 0) {
            // The unread count is queried on every bind of row 0, on the calling thread. For
            // example, 3 unread shows 3, while 0 leaves the badge hidden.
            long l = SystemMessageDao.countUnread();
            if (l > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(String.valueOf(l));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final at bind time, so the click acts on the position
                // the row had when it was last bound.
                switch (position) {
                    case 0://系统消息
                        Intent systemMessageIntent = new Intent(context, GenericActivity.class);
                        Action action = new Action();
                        action.type = SystemMessagesFragment.class.getSimpleName();
                        // GenericActivity receives the Action under this extra key, together with
                        // a title extra. The Action's type is the fragment's simple class name.
                        systemMessageIntent.putExtra("android.intent.extra.ACTION", action);
                        systemMessageIntent.putExtra("android.intent.extra.TITLE_NAME", "");
                        context.startActivity(systemMessageIntent);
                        break;
                    case 1://系统设置
                        context.startActivity(new Intent(context, SystemSettingActivity.class));
                        break;
                    case 2://关于我们
                        Intent aboutIntent = new Intent(context, GenericActivity.class);

                        Action about = new Action();
                        about.type = AboutFragment.class.getSimpleName();
                        aboutIntent.putExtra("android.intent.extra.ACTION", about);
                        aboutIntent.putExtra("android.intent.extra.TITLE_NAME", "");
                        context.startActivity(aboutIntent);
                        break;
                    case 3://客服电话
                        // The dialer opens only from the positive button; the negative button just
                        // dismisses.
                        new AlertDialog.Builder(context).setMessage("是否拨打客服电话?")
                                .setNegativeButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(""));
                                        context.startActivity(intent);
                                    }
                                }).show();
                        break;
                }
            }
        });
    }
}
