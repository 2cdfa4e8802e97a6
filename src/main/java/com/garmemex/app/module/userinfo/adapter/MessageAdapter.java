package com.garmemex.app.module.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.component.glide.GlideLoader;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.tools.DateUtils;
import com.garmemex.app.R;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.module.userinfo.entity.MessageEntity;

/**
 * Recycler adapter for message rows, built on RecyclerAdapter with an OnItemSelectCallback passed
 * to the base class. createViewHolder inflates one normal-message layout for every view type into
 * MessageNormalHolder. bindItem fills the icon, sender, message text and time. Null text fields
 * become empty strings, so a recycled row never keeps text from a previous message.
 */
public class MessageAdapter extends RecyclerAdapter<MessageEntity, RecyclerItemHolder> {

    public MessageAdapter(@NonNull Context context, OnItemSelectCallback<MessageEntity> listener) {
        super(context, listener);
    }

    @Override
    public RecyclerItemHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new MessageNormalHolder(inflater.inflate(R.layout.list_item_message_normal_layout, parent, false));
    }

    @Override
    public void bindItem(RecyclerItemHolder holder, MessageEntity data, int position) {
        // The cast holds because createViewHolder only ever creates MessageNormalHolder.
        MessageNormalHolder viewHolder = (MessageNormalHolder) holder;
        // The app launcher icon is the placeholder shown while the icon loads or when it cannot be
        // loaded.
        GlideLoader.loadImageWithPlaceholderOnly(viewHolder.icon, data.icon, R.mipmap.ic_app_launcher);
        viewHolder.nameView.setText(data.fromUser == null ? "" : data.fromUser);
        viewHolder.contentView.setText(data.message == null ? "" : data.message);
        // Without a creation time, the time is cleared to an empty string. Otherwise it is parsed
        // by Utils.parseTime and shown to second precision.
        if (data.createdAt != null) {
            String datetime = DateUtils.formatDateTimeSecond(Utils.parseTime(data.createdAt).getTime());
            viewHolder.timeView.setText(datetime);
        } else {
            viewHolder.timeView.setText("");
        }
    }

    private static class MessageNormalHolder extends RecyclerItemHolder {
        ImageView icon;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        ImageView arrowView;

        MessageNormalHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            // The arrow is hidden once when the holder is created, and bindItem never shows it, so
            // no message row displays an arrow.
            arrowView.setVisibility(View.GONE);
        }
    }
}
