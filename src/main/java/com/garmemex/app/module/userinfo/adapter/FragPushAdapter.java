/*
 * Adapts a caller-supplied list of MessageEntity rows to a ListView-style view, one row per
 * message. getView inflates the row layout only when no recycled view is offered, caches the row's
 * child views in a ViewHolder stored as the view's tag, then fills icon, sender, text and time
 * from the message at that position. The list is held by reference, so changes the caller makes to
 * it appear on the next redraw.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilanor.android.component.glide.GlideLoader;
import com.selnelio.tools.DateUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.adapter.LocalBaseAdapter;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.module.userinfo.entity.MessageEntity;

import java.util.ArrayList;

@Deprecated
public class FragPushAdapter extends LocalBaseAdapter {

    private Activity activity;

    /**
     * The constructor stores the caller's list object itself, not a copy; getCount and getItem
     * read it directly, so it must not be null.
     */
    private ArrayList<MessageEntity> messages;

    public FragPushAdapter(Activity activity, ArrayList<MessageEntity> messages) {
        this.activity = activity;
        this.messages = messages;
    }


    @Override
    public int getCount() {

        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views looked up once; otherwise the holder kept in the tag is reused and findViewById is
        // skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_message_normal_layout, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_orderno);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view that carries no ViewHolder tag is returned as it is, unfilled.
        if (holder == null) {
            return convertView;
        }
        MessageEntity model = messages.get(position);

        GlideLoader.loadImagePlaceholder(holder.ivIcon, model.icon, R.mipmap.ic_app_launcher);

        // Null fields get empty text rather than being skipped, so a recycled row never keeps the
        // previous message's sender or content.
        if (model.fromUser != null) {
            holder.tvName.setText(model.fromUser);
        } else {
            holder.tvName.setText("");
        }
        if (model.message != null) {
            holder.tvContent.setText(model.message);
        } else {
            holder.tvContent.setText("");
        }
        String mTime = model.createdAt;
        if (mTime != null) {
            // The createdAt string is parsed by Utils.parseTime, and its millisecond value is
            // formatted to seconds for display.
            String string = DateUtils.formatDateTimeSecond(Utils.parseTime(mTime).getTime());
            holder.tvTime.setText(string);

        } else {
            holder.tvTime.setText("");
        }

        return convertView;
    }

    static class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvOrderNo;
    }

}
