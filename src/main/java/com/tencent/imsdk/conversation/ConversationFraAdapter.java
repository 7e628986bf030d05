/*
 * Binds conversation rows into one shared layout and opens the matching page on tap. convert
 * decides whether a row is a group by its group ID, and the bind helpers use that to choose the
 * avatar, the name and whether intimacy is shown. A missing view is skipped, so a layout without
 * one of these views still binds. The administrator conversation gets its text from
 * SystemConversationManager and opens the system notice page.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.bean.FamilyGroupEntrance;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chat2.ChatUiHelper;
import app.media.AppDataCache;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.TimeFormatter;
import zyxd.ycm.live.utils.MFGT;

/**
 * 会话列表适配器。type 1 为消息页会话列表（含家族等头部项），type 2 为未回复消息列表。
 * 点击单聊会话进入单聊页，点击家族会话进入家族群聊，点击系统消息进入系统消息页。
 */
public class ConversationFraAdapter extends BaseQuickAdapter<IMConversation, BaseViewHolder> {

    private final Activity activity;
    private final int type;

    public ConversationFraAdapter(Activity activity, int type) {
        // Starts with an empty list that setList can replace later.
        this(activity, new ArrayList<>(), type);
    }

    public ConversationFraAdapter(Activity activity, List<IMConversation> data, int type) {
        super(R.layout.fjsl_friend_info_style_3, data);
        this.activity = activity;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // A non-empty group ID marks a group. That chooses the avatar and name sources and hides
        // intimacy.
        boolean isGroup = !TextUtils.isEmpty(conversation.getGroupID());
        bindAvatar(holder, conversation, isGroup);
        bindName(holder, conversation, isGroup);
        bindContent(holder, conversation);
        bindUnread(holder, conversation);
        bindTime(holder, conversation);
        long intimacy = conversation.getIntimacyNum();
        TextView intimacyText = holder.getViewOrNull(R.id.chat_item_intimacy_text);
        if (intimacyText != null) {
            // An intimacy of 35 reads "35℃" and is shown only for one-to-one rows above 0.
            intimacyText.setText(intimacy + "℃");
            intimacyText.setVisibility(intimacy > 0 && !isGroup ? View.VISIBLE : View.GONE);
        }
        View check = holder.getViewOrNull(R.id.friendInfoCheckIcon);
        if (check != null) {
            check.setVisibility(View.GONE);
        }
        View online = holder.getViewOrNull(R.id.friendInfoOnline);
        if (online != null) {
            online.setVisibility(conversation.isOnline() ? View.VISIBLE : View.GONE);
        }
        // Set on every bind so a recycled holder opens the conversation it now shows.
        holder.itemView.setOnClickListener(v -> openConversation(conversation));
    }

    private void bindAvatar(BaseViewHolder holder, IMConversation conversation, boolean isGroup) {
        ImageView avatar = holder.getViewOrNull(R.id.friendInfoIcon);
        if (avatar == null) {
            return;
        }
        // Groups use the group face and users the avatar. If that is empty, both fall back to the
        // C2C face URL.
        String url = isGroup ? conversation.getGroupFaceUrl() : conversation.getAvatar();
        if (TextUtils.isEmpty(url)) {
            url = conversation.getC2cFaceUrl();
        }
        ImageLoader3.loadRound(avatar, url);
    }

    private void bindName(BaseViewHolder holder, IMConversation conversation, boolean isGroup) {
        TextView nameText = holder.getViewOrNull(R.id.friendInfoName);
        if (nameText == null) {
            return;
        }
        // For users the remark wins, then the nickname, then the C2C nickname; a null name shows
        // as empty.
        String name;
        if (isGroup) {
            name = conversation.getGroupName();
        } else {
            name = conversation.getC2cRemark();
            if (TextUtils.isEmpty(name)) {
                name = conversation.getNickname();
            }
            if (TextUtils.isEmpty(name)) {
                name = conversation.getC2cNickname();
            }
        }
        AppUtil2.setTextWithStyleDefault(name == null ? "" : name, nameText, conversation.isVip(), conversation.isSVip());
    }

    private void bindContent(BaseViewHolder holder, IMConversation conversation) {
        TextView contentText = holder.getViewOrNull(R.id.friendInfoContent);
        if (contentText == null) {
            return;
        }
        String content = conversation.getContent();
        // Colour and text are reset on every bind because holders are recycled.
        contentText.setTextColor(Color.parseColor("#999999"));
        contentText.setText(content == null ? "" : content);
        // 系统消息（administrator）：显示最后一条系统通知的内容，与应用内推送横幅相同
        if ("administrator".equals(conversation.getC2cUserID())) {
            SystemConversationManager.getInstance().parse(conversation);
            // The push content comes through a callback into setText and replaces the plain
            // content set above.
            SystemConversationManager.getInstance().getPushContent(contentText::setText, 1);
        }
    }

    private void bindUnread(BaseViewHolder holder, IMConversation conversation) {
        TextView unread = holder.getViewOrNull(R.id.friendInfoUnRead);
        if (unread == null) {
            return;
        }
        // Zero or negative hides the badge; 7 shows "7" and 150 shows "99+".
        long count = conversation.getUnreadCount();
        if (count <= 0) {
            unread.setVisibility(View.GONE);
        } else {
            unread.setVisibility(View.VISIBLE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    private void bindTime(BaseViewHolder holder, IMConversation conversation) {
        TextView timeText = holder.getViewOrNull(R.id.friendInfoTime);
        if (timeText == null) {
            return;
        }
        Message msg = conversation.getLastMessage();
        if (msg == null) {
            timeText.setText("");
            return;
        }
        // 消息时间戳为秒
        timeText.setText(TimeFormatter.formatRelativeTime(new Date(msg.getTimestamp() * 1000)));
    }

    private void openConversation(IMConversation conversation) {
        String groupId = conversation.getGroupID();
        if (!TextUtils.isEmpty(groupId)) {
            FamilyGroupEntrance entrance = AppDataCache.INSTANCE.getFamilyGroupEntrance();
            // The family group from the entrance opens with the entrance's familyId. Any other
            // group uses its group ID parsed as a long.
            long familyId = groupId.equals(entrance.getTxGroupId()) ? entrance.getFamilyId() : AppUtil2.parseLongSafe(groupId);
            ChatUiHelper.openFamilyChat(familyId, groupId);
            return;
        }
        long userId = AppUtil2.parseLongSafe(conversation.getC2cUserID());
        // A user ID that parses to 0 never opens a single chat. Only the administrator row goes to
        // the system notice page; any other such row does nothing.
        if (userId == 0) {
            // 系统消息（administrator）进入系统消息页
            if ("administrator".equals(conversation.getC2cUserID())) {
                MFGT.INSTANCE.gotoSystemNoticeActivity(getContext());
            }
            return;
        }
        // Same fallback as bindAvatar: the C2C face URL when the avatar is empty.
        String avatar = conversation.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            avatar = conversation.getC2cFaceUrl();
        }
        ChatUiHelper.INSTANCE.openSingleChat(userId, avatar);
    }
}
