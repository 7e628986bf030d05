package ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.FriendTask;
import com.tencent.imsdk.v2.NewFriendParseTask;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.CacheStore;
import app.media.ImageLoader3;
import app.media.JsonUtils;
import app.media.TimeFormatter;
import app.media.UserConfig;
import app.media.ViewUtil;

import app.ui2.ConversationManager2;

import zyxd.fish.chat.data.bean.IMFateAngelBean;
import zyxd.fish.chat.data.bean.SameCityBean;
import zyxd.fish.chat.data.bean.SameCityBody;
import zyxd.ycm.live.page.FConversationManagerPage;

// 会话管理页
public class ConversationAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps this same list rather than a copy. Check-state updates pass it to
     * ConversationManager2, so changes made elsewhere show at the next bind.
     */
    private final List conversations;
    /**
     * Placeholder previews matched by exact equality only. A preview that merely contains one of
     * these does not trigger the unread highlight.
     */
    private static final List specialTexts = Arrays.asList(new String[]{"[图片]", "[语音]", "[视频]", "[语音通话]", "[视频通话]", "[恭喜解锁]"});

    public ConversationAdapter(List conversations) {
        this.conversations = conversations;
    }

    // 更新内容
    private void updateContent(ConversationAdapter.ConversationHolder holder, IMConversation conversation) {
        holder.contentText.setTextColor(Color.parseColor("#999999"));
        String content = conversation.getContent();
        if (content == null) {
            return;
        }
        // The timeout marker is tested before the broader "FateAngel" match because the marker
        // itself contains "FateAngel". Swapping the order would send it to JSON parsing.
        if (content.contains("#FateAngelReplyTimeout")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.mipmap.app_fjsl_icon_bag_hui);
            content = "你好";
        } else if (content.contains("FateAngel")) {
            IMFateAngelBean iMFateAngelBean = new Gson().fromJson(content, IMFateAngelBean.class);
            IMFateAngelBean.BodyBean bodyBean = iMFateAngelBean.body;
            // A body-less FateAngel payload returns here without setting text or time visibility.
            if (bodyBean == null) return;
            // Type 2 shows shortTips with no icon. Any other type shows textContent with an icon.
            if (bodyBean.type == 2) {
                content = bodyBean.shortTips;
                holder.icon.setVisibility(View.GONE);
            } else {
                content = bodyBean.textContent;
                holder.icon.setVisibility(View.VISIBLE);
                // startTime is in milliseconds and expireTime in seconds. Example: now
                // 1,000,500,000 ms, start 1,000,000,000 ms gives 500 s elapsed. With expireTime
                // 600 that loads icon; at 500 or less it loads ttlIcon.
                if (((System.currentTimeMillis() / 1000) - (bodyBean.startTime / 1000)) < bodyBean.expireTime) {
                    ImageLoader3.load(holder.icon, bodyBean.icon);
                } else {
                    ImageLoader3.load(holder.icon, bodyBean.ttlIcon);
                }
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        AppLog.logFlow("会话内容：" + content);
        // 同城 "SameCity"
        if (content != null && content.contains("SameCity")) {
            SameCityBean sameCityBean = JsonUtils.INSTANCE.fromJsonClass(content, SameCityBean.class);
            SameCityBody body = sameCityBean.getBody();
            if (body != null) {
                // The flag is per peer user and is written only the first time a same-city preview
                // is seen.
                String key = AppDataCache.INSTANCE.buildKey("key_same_city", conversation.getC2cUserID());
                CacheStore cacheStore = CacheStore.INSTANCE;
                if (!cacheStore.getBoolean(key, false)) {
                    cacheStore.putBoolean(key, true);
                }
                String shortTips = body.getShortTips();
                holder.contentText.setTextColor(ColorUtils.getColor(R.color.color_FF4E81));
                holder.contentText.setText(shortTips);
            } else {
                holder.contentText.setText(content);
            }
        } else {
            holder.contentText.setText(content);
        }
        // Only changes colour when there are unread messages, and that red overrides the same-city
        // pink.
        if (specialTexts.contains(content) || ConversationUtil.specialTextColor(conversation)) {
            highlightUnread(holder, conversation);
        }
        // INVISIBLE keeps the time's layout space, so the row does not shift when content is
        // empty.
        if (TextUtils.isEmpty(content)) {
            holder.timeText.setVisibility(View.INVISIBLE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
        }
    }

    // 加载头像
    private void loadAvatar(ConversationAdapter.ConversationHolder holder, IMConversation conversation) {
        String currUrl = "";
        Object tag = holder.container.getTag();
        if (tag != null) {
            currUrl = tag.toString();
        }
        String avatarUrl = conversation.getAvatar();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = conversation.getC2cFaceUrl();
        }
        holder.avatar.setVisibility(View.VISIBLE);
        holder.container.setTag(avatarUrl);
        if (!TextUtils.isEmpty(currUrl) && currUrl.equals(avatarUrl)) {

        } else {
            ImageLoader3.loadRound(holder.avatar, avatarUrl);
        }
    }

    // 更新昵称
    private void updateName(ConversationAdapter.ConversationHolder holder, IMConversation conversation) {
        try {
            String name = conversation.getNickname();
            if (TextUtils.isEmpty(name)) {
                name = conversation.getC2cNickname();
            }
            String c2CRemark = conversation.getC2cRemark();
            // 如果有备注，显示备注
            String userID = conversation.getConversationKey().getConversationID();
            String cacheString = "key_remark_name_cache_" + UserConfig.instance.getUserId() + "_" + userID;
            String remarkName = CacheStore.INSTANCE.getString(cacheString, "");
            if (!TextUtils.isEmpty(remarkName)) {
                c2CRemark = remarkName;
            }
            if (!TextUtils.isEmpty(c2CRemark)) {
                AppUtil2.setTextWithStyleDefault(c2CRemark, holder.nameText, conversation.isVip(), conversation.isSVip());
            } else {
                AppUtil2.setTextWithStyleDefault(name, holder.nameText, conversation.isVip(), conversation.isSVip());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero hides the badge. Other counts are shown as-is, with no cap.
     */
    private void updateUnread(ConversationAdapter.ConversationHolder holder, IMConversation conversation) {
        long conversationUnread = conversation.getUnreadCount();
        if (conversationUnread == 0) {
            holder.unreadCount.setVisibility(View.GONE);
        } else {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText(String.valueOf(conversationUnread));
        }
    }

    /**
     * Positions past the end or null entries return without binding, leaving the holder's old
     * content.
     */
    public void bindConversation(ConversationHolder holder, int position) {
        IMConversation conversation = null;
        if (position < conversations.size()) {
            try {
                conversation = (IMConversation) conversations.get(position);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            }
        }
        if (conversation == null) {
            return;
        }
        // 从用户信息任务取是否为会员和有无经过聊天
        FriendTask friendTask = NewFriendParseTask.getFriendTask(conversation.getC2cUserID());
        if (friendTask != null) {
            conversation.setVip(friendTask.isVip());
            conversation.setSVip(friendTask.isSVip());
            conversation.setHasReply(friendTask.isHasReply()); // 是否回复了
            conversation.setHasTalk(friendTask.isHasChat()); // 是否经过了聊天
            conversation.setHasVideo(friendTask.isHasVideo());  // 是否视频
        }
        // Intimacy info overrides avatar and nickname, so it must be applied before loadAvatar and
        // updateName read them.
        IntimacyLevelInfo intimacyLevelInfo = conversation.getIntimacyLevelInfo();
        if (intimacyLevelInfo != null) {
            conversation.setUserCoverIcon(intimacyLevelInfo.getUserCoverIcon());
            conversation.setAvatar(intimacyLevelInfo.getO());
            conversation.setNickname(intimacyLevelInfo.getP());
            conversation.setGuardState(intimacyLevelInfo.getE());
            conversation.setIntimacyName(intimacyLevelInfo.getC());
        } else {
            conversation.setGuardState(0);
            conversation.setIntimacyName("");
        }
        loadAvatar(holder, conversation);
        updateName(holder, conversation);
        updateContent(holder, conversation);
        updateUnread(holder, conversation);
        setupCheckListener(holder, conversation);
        long intimacy = 0;
        if (intimacyLevelInfo != null) {
            intimacy = intimacyLevelInfo.getB();
            conversation.setIntimacyNum(intimacy);
        }
        // Hidden unless positive. For example, 36 shows "36℃".
        holder.intimacyText.setText(intimacy + "℃");
        ViewUtil.INSTANCE.setVisible(holder.intimacyText, intimacy > 0);
        updateTime(holder, conversation);
        FragmentActivity activity = ActivityStack.getCurrentActivity();
        ConversationManager2.getInstance().bindAvatarClick(activity, holder, conversation);
    }

    @NonNull
    @Override
    public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.fjsl_friend_info_style_3, parent, false);
        return new ConversationHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (conversations != null) {
            return conversations.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot, not a conversation.
        return position;
    }

    // 选中删除
    public void setupCheckListener(ConversationHolder holder, IMConversation conversation) {
        updateCheckIcon(holder, conversation);
        holder.checkIcon.setOnClickListener(view -> onCheckClick(conversation, holder, view));
    }

    /**
     * Toggles the row, then refreshes page-level select-all and delete-button state from the whole
     * list. That refresh happens only when the current activity is the manager page.
     */
    private void onCheckClick(IMConversation conversation, ConversationHolder holder, View view) {
        if (conversation.isCheckDelete()) {
            conversation.setCheckDelete(false);
        } else {
            conversation.setCheckDelete(true);
        }

        FragmentActivity activity = ActivityStack.getCurrentActivity();
        if (activity != null && activity instanceof FConversationManagerPage) {
            ConversationManager2.getInstance().updateAllCheckState((FConversationManagerPage) activity, conversations);
            ConversationManager2.getInstance().updateDeleteButton((FConversationManagerPage) activity, conversations);
        }

        updateCheckIcon(holder, conversation);
    }

    private void updateCheckIcon(ConversationHolder holder, IMConversation conversation) {
        if (conversation.isCheckDelete()) {
            holder.checkIcon.setBackgroundResource(R.mipmap.app_fjsl_conversation_manager_icon_check);
        } else {
            holder.checkIcon.setBackgroundResource(R.mipmap.app_fjsl_conversation_manager_icon_un_check);
        }
    }

    private static void highlightUnread(ConversationAdapter.ConversationHolder holder, IMConversation conversation) {
        long unreadCount = conversation.getUnreadCount();
        if (unreadCount > 0) {
            AppLog.logFlow("设置未读消息数:" + conversation.getC2cNickname() + " " + conversation.getUnreadCount());
            holder.contentText.setTextColor(Color.parseColor("#FF6C59"));
        }
    }

    /**
     * Message timestamps are in seconds. For example, 1,000 s becomes 1,000,000 ms for Date. No
     * last message clears the time text.
     */
    public void updateTime(ConversationAdapter.ConversationHolder holder, IMConversation conversation) {
        Message msg = conversation.getLastMessage();
        if (msg == null) {
            holder.timeText.setText("");
            return;
        }
        long timestamp = msg.getTimestamp(); // 消息时间戳
        String formattedTime = TimeFormatter.formatRelativeTime(new Date(timestamp * 1000));
        holder.timeText.setText(formattedTime);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        ConversationHolder conversationHolder = (ConversationHolder) holder;
        bindConversation(conversationHolder, position);
    }

    /**
     * The container's tag doubles as the avatar URL cache used by loadAvatar.
     */
    public static class ConversationHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public TextView contentText;
        public TextView timeText;
        public TextView unreadCount;
        public View onlineDot;
        public FrameLayout container;
        private ImageView checkIcon, tagIcon;
        public LinearLayout containerRight;

        public ImageView icon;

        private TextView intimacyText;

        public ConversationHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.friendInfoIcon);
            unreadCount = (TextView) itemView.findViewById(R.id.friendInfoUnRead);
            nameText = (TextView) itemView.findViewById(R.id.friendInfoName);
            contentText = (TextView) itemView.findViewById(R.id.friendInfoContent);
            container = (FrameLayout) itemView.findViewById(R.id.friendInfoContainer);
            onlineDot = itemView.findViewById(R.id.friendInfoOnline);
            timeText = (TextView) itemView.findViewById(R.id.friendInfoTime);
            checkIcon = (ImageView) itemView.findViewById(R.id.friendInfoCheckIcon);
            tagIcon = (ImageView) itemView.findViewById(R.id.friendInfoTag);
            containerRight = (LinearLayout) itemView.findViewById(R.id.friendInfoContainerRight);
            icon = (ImageView) itemView.findViewById(R.id.tv_icon);

            intimacyText = (TextView) itemView.findViewById(R.id.chat_item_intimacy_text);
        }
    }
}
