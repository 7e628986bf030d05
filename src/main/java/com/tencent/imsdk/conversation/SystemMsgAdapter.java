/*
 * Shows one fixed row for system messages in a RecyclerView, backed by a list of conversations the
 * caller passes in. getItemCount always reports one row, and onCreateViewHolder inflates the
 * shared chat-list item layout. onBindViewHolder only sets the system icon as the avatar
 * background, and skips binding when the list is empty or its first entry is null.
 */
package com.tencent.imsdk.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;

import java.util.concurrent.CopyOnWriteArrayList;

import app.media.ActivityStack;

import zyxd.ycm.live.ui.view.TextViewVip;
import zyxd.ycm.live.ui.view.TextViewVip2;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.VH> {

    /**
     * Held by reference from the constructor, not copied. As a copy-on-write list, it can be
     * changed by its owner while binding reads it.
     */
    private CopyOnWriteArrayList<Conversation> mConversations;

    public SystemMsgAdapter(CopyOnWriteArrayList<Conversation> conversations) {

        mConversations = conversations;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // With the row count fixed at one, position is always 0. This guard keeps get(0) from
        // throwing on an empty list and leaves the inflated layout unbound.
        if (mConversations == null || mConversations.size() == 0) {
            return;
        }
        Conversation conversation = mConversations.get(position);
        if (conversation == null) {
            return;
        }

        holder.icon.setBackgroundResource(R.mipmap.system_icon);
    }


    @Override
    public SystemMsgAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflates with the current activity from ActivityStack rather than the parent's context,
        // so a current activity must exist when rows are created.
        Context mContext = ActivityStack.getCurrentActivity();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.fjsl_holder_item_chat_list, parent, false);
        VH holder = new VH(view);
        return holder;

    }


    @Override
    public int getItemCount() {

        // Fixed at one regardless of the list size.
        return 1;

    }

    /**
     * Caches the views of the chat-list item layout; this adapter only uses icon.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public ImageView icon;
        public RelativeLayout unReadView;
        public TextView unReadCount;
        public TextView nickName;
        public TextViewVip nickNameVip;
        public TextViewVip2 nickNameSVip;
        public TextView msgContent;
        public TextView msgTime;
        public RelativeLayout containerView;
        public ImageView chatTag;

        public VH(View view) {
            super(view);

            icon = (ImageView) view.findViewById(R.id.iv_avatar);
            unReadView = (RelativeLayout) view.findViewById(R.id.layout_unread_num);
            unReadCount = (TextView) view.findViewById(R.id.tv_unread_num);
            nickName = (TextView) view.findViewById(R.id.tv_nick);
            nickNameVip = (TextViewVip) view.findViewById(R.id.tv_nick2);
            msgContent = (TextView) view.findViewById(R.id.tv_content);
            msgTime = (TextView) view.findViewById(R.id.tv_time);
            chatTag = (ImageView) view.findViewById(R.id.chat_item_ic);
            containerView = (RelativeLayout) view.findViewById(R.id.msg_item);



        }
    }

}
