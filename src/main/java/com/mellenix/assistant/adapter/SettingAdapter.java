/*
 * Row of the settings list, showing the item string as its title, with the tap action chosen by
 * position. Position 1 opens the change-password page in the generic host activity, 2 asks before
 * opening the dialer, and 3 opens an app-store details page through openMarket. Position 4 is
 * styled as the last row: its divider is hidden and the cache text view is shown, while every
 * other row hides that view. Positions outside 1 to 3 do nothing when tapped.
 */
package com.mellenix.assistant.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavilio.ui.adapterview.AdapterItem;
import com.quavilio.ui.adapterview.ItemViewHolder;
import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.module.GenericActivity;
import com.mellenix.assistant.module.login.ModifyPasswordFragment;

public class SettingAdapter extends AdapterItem<String> {

    public SettingAdapter(String item, int viewType) {
        super(item, viewType);
    }

    @Override
    public ItemViewHolder createViewHolder(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_setting, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_setting);
        TextView tvCache = (TextView) contentView.findViewById(R.id.tv_cache);
        View divider = contentView.findViewById(R.id.divider);
        // This order fixes the with[] indices: title, cache label, divider.
        ItemViewHolder holder = new ItemViewHolder(contentView, tvTitle, tvCache, divider);
        return holder;
    }

    @Override
    public void bindViewHolder(final Context context, ItemViewHolder holder, final int position, String item) {
        View[] with = holder.getViews();
        TextView tvTitle = (TextView) with[0];
        TextView tvCache = (TextView) with[1];
        // Visibility is set in both branches so reused views are reset for each position.
        with[2].setVisibility(position == 4 ? View.GONE : View.VISIBLE);
        tvCache.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        tvTitle.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the rows must stay in this order for the
                // cases to match.
                switch (position) {
                    case 1://修改密码
                        Intent modifyPasswordIntent = new Intent(context, GenericActivity.class);
                        Action action = new Action();
                        action.type = ModifyPasswordFragment.class.getSimpleName();
                        // The host activity reads the Action from this extra key; its type is the
                        // fragment's simple class name.
                        modifyPasswordIntent.putExtra("android.intent.extra.ACTION", action);
                        modifyPasswordIntent.putExtra("android.intent.extra.TITLE_NAME", "");
                        context.startActivity(modifyPasswordIntent);
                        break;
                    case 2://客服电话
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
                    case 3://给个好评
                        openMarket(context, "");
                        break;
                }
            }
        });
    }

    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
