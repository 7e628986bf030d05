/*
 * Shows a sliding bubble on the main screen reminding the user that a close friend came online or
 * sent a message, one reminder at a time. onConversationUpdate reads the custom data of a
 * conversation's newest unread message, parses its JSON into an FRemindFriendsInfo, queues it in
 * infoQueue and calls tryShow, which displays a bubble on the main thread. showPendingBubble shows
 * the first unshown entry and schedules showNext every 5 seconds; showNext removes the head, shows
 * the next entry and reschedules itself through showNextRunnable until the queue runs out. The
 * suppressed flag, set on pause, on a bubble click and by some message reminders, stops the cycle;
 * resuming MainActivity clears it and shows again.
 */
package app.chat3;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ImageLoader3;

import app.chat2.ChatUiHelper;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.ycm.live.bean.FRemindFriendsInfo;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;

public class FriendRemindManager {
    private static FriendRemindManager instance;

    /**
     * Vertical slide of the show and hide animations in pixels, computed once from 22 dp before
     * the first bubble; it is static, so reset leaves it in place.
     */
    private static int slideDistance;
    /**
     * Pending reminders in arrival order; index 0 is treated as the one on screen by showNext,
     * jumpToChat and removeFirstInfo. Its iterators work on a snapshot, so showPendingBubble can
     * remove entries while looping.
     */
    private final CopyOnWriteArrayList<FRemindFriendsInfo> infoQueue = new CopyOnWriteArrayList<>();
    /**
     * Message ids already handled, so a repeated update for the same last message queues nothing;
     * cleared on pause and by reset.
     */
    private final CopyOnWriteArrayList<String> shownMsgIds = new CopyOnWriteArrayList<>();
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    /**
     * True from showBubble until hideBubble; while true, tryShow and showPendingBubble do nothing,
     * so a new reminder waits for the running cycle.
     */
    private boolean bubbleVisible;
    /**
     * Created once and bound to the bubble view passed at that time; each show posts it to start
     * the hide animation 4 seconds later.
     */
    private Runnable autoHideRunnable;
    /**
     * Rebuilt by each showPendingBubble with the current views; hideBubble and reset cancel it and
     * set it to null, which ends the cycle.
     */
    private Runnable showNextRunnable;
    /**
     * Static stop flag: while true, showNext ends the cycle and the auto-hide animation is
     * skipped.
     */
    private static boolean suppressed;

    private FriendRemindManager() {
    }

    public static FriendRemindManager getInstance() {
        if (instance == null) {
            synchronized (FriendRemindManager.class) {
                instance = new FriendRemindManager();
            }
        }
        return instance;
    }

    /**
     * Builds each set only once, reading slideDistance at that moment: show fades from 0 to 1
     * while moving up from slideDistance pixels below its place, hide fades out while moving
     * slideDistance pixels up, each over 1000 ms.
     */
    private void initAnimations() {
        if (showAnimation == null) {
            showAnimation = new AnimationSet(true);
            Animation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(1000);
            showAnimation.addAnimation(alphaAnimation);

            Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slideDistance, Animation.ABSOLUTE, 0);

            translateAnimation.setDuration(1000);
            showAnimation.addAnimation(translateAnimation);
        }

        if (hideAnimation == null) {
            hideAnimation = new AnimationSet(true);
            Animation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(1000);
            hideAnimation.addAnimation(alphaAnimation);

            Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -slideDistance);

            translateAnimation.setDuration(1000);
            hideAnimation.addAnimation(translateAnimation);
        }
    }

    /**
     * Hides the view when one is given, marks the bubble not visible and cancels the pending
     * showNext; with a null view it only resets this state, as tryShow does when there is no
     * usable activity.
     */
    private void hideBubble(View bubbleView) {
        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }
        bubbleVisible = false;
        if (showNextRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(showNextRunnable);
            showNextRunnable = null;
        }
    }

    /**
     * Auto-hide target; skipped while suppressed, the state set by pause and by a click, which
     * hide the bubble themselves.
     */
    private void startHideAnimation(View bubbleView) {
        if (!suppressed) {
            bubbleView.startAnimation(hideAnimation);
        }
    }

    /**
     * Fills the bubble for one reminder and starts the show animation: type 1 gets the online text
     * and background, type 2 the message text and background, and any other type keeps what the
     * views already show. The avatar loads only while the activity is running. The auto-hide fires
     * at 4 seconds and its 1000 ms animation ends at 5 seconds, when the caller's showNext step
     * runs.
     */
    private void showBubble(Activity activity,
                            FRemindFriendsInfo item,
                            View bubbleView,
                            FrameLayout bgLayout,
                            ImageView iconView,
                            TextView nameView,
                            TextView msgView) {


        bubbleVisible = true;
        int remindType = item.getType();

        AppLog.logFlow("chatFragment 哈哈 展示用户id:" + item .getUserId());

        switch (remindType) {
            case 1: {
                msgView.setText("亲密好友上线了!");
                bgLayout.setBackgroundResource(R.mipmap.app_fjsl_friend_remind_online_bg);
                break;
            }
            case 2: {
                msgView.setText("亲密好友发来消息!");
                bgLayout.setBackgroundResource(R.mipmap.app_fjsl_friend_remind_msg_bg);
                break;
            }
        }

        nameView.setText(item.getUserName());

        if (activity != null && !activity.isFinishing()) {

            ImageLoader3.loadRound(iconView, item.getUserIcon());

        }

        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.startAnimation(showAnimation);

        if (autoHideRunnable == null) {
            autoHideRunnable = () -> startHideAnimation(bubbleView);
        }

        ActivityStack.mainHandler.postDelayed(autoHideRunnable, 4000);
    }

    /**
     * Captures the views so every showNext step works on the same bubble without looking it up
     * again.
     */
    private void prepareShowNext(Activity activity,
                                 View bubbleView,
                                 FrameLayout bgLayout,
                                 ImageView iconView,
                                 TextView nameView,
                                 TextView msgView) {

        showNextRunnable = () -> showNext(bubbleView, activity, bgLayout, iconView, nameView, msgView);

    }

    /**
     * Returns the reminder container only for a valid MainActivity; for any other or invalid
     * activity it returns null, which makes callers skip showing.
     */
    private View findBubbleView(Activity activity) {
        if (AppUtil2.isActivityInvalid(activity)) {
            return null;
        }
        if (!(activity instanceof MainActivity)) {
            return null;
        }
        return activity.findViewById(R.id.remindFriendParent);
    }

    /**
     * One step of the 5-second cycle. It stops when suppressed or when the queue is empty after
     * dropping the head just shown. An entry already shown is skipped by posting the step again at
     * once, which removes it; a type 2 entry under loginType 3 sets suppressed and reposts, so the
     * next step ends the cycle. Example: queue [A on screen, B, C]: this step removes A and shows
     * B, 5 s later B is removed and C shown, 5 s later C is removed and the bubble hides.
     */
    private void showNext(View bubbleView,
                          Activity activity,
                          FrameLayout bgLayout,
                          ImageView iconView,
                          TextView nameView,
                          TextView msgView) {
        AppLog.logFlow("当前消息数：" + infoQueue.size());
        if (suppressed) {
            hideBubble(bubbleView);
            return;
        }
        removeFirstInfo();
        if (infoQueue.size() <= 0) {
            hideBubble(bubbleView);
            return;
        }

        FRemindFriendsInfo info = infoQueue.get(0);

        if (info != null) {
            if (info.isHasShow()) {
                bubbleView.setVisibility(View.GONE);
                ActivityStack.mainHandler.post(showNextRunnable);
                return;
            }
            if (info.getType() == 2) {
                if (AppState.loginType == 3) {
                    suppressed = true;
                    ActivityStack.mainHandler.post(showNextRunnable);
                    return;
                }
            }
            info.setHasShow(true);
            bubbleView.setVisibility(View.VISIBLE);
            showBubble(activity, info, bubbleView, bgLayout, iconView, nameView, msgView);
            ActivityStack.mainHandler.postDelayed(showNextRunnable, 5000);
        } else {
            hideBubble(bubbleView);
        }
    }

    /**
     * Passes track true, so the click is recorded and the chat opens.
     */
    private void onBubbleClick(Activity activity, View view) {
        jumpToChat(activity, true);
    }

    /**
     * Only MainActivity matters; clearing suppressed lets the cycle run again, and tryShow shows
     * any reminders queued in the meantime.
     */
    public void onResume(Activity activity) {
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        if (!(activity instanceof MainActivity)) {
            return;
        }
        suppressed = false;

        AppLog.logFlow("  ：" + infoQueue.size());

        tryShow(activity);
    }

    /**
     * Stops reminders when MainActivity leaves the foreground: sets suppressed, drops the head
     * entry, forgets handled message ids so the same messages can be queued again, and hides the
     * bubble, which cancels the pending step.
     */
    public void onPause(Activity activity) {
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        if (!(activity instanceof MainActivity)) {
            return;
        }
        suppressed = true;

        removeFirstInfo();
        clearShownIds();
        View bubbleView = findBubbleView(activity);
        hideBubble(bubbleView);
    }

    private void bindClickListener(Activity activity, View bubbleView) {
        bubbleView.setOnClickListener(view -> onBubbleClick(activity, view));
    }

    /**
     * Removes index 0 if there is one, under the class lock that tryShow also holds; an empty
     * queue is left as it is.
     */
    private synchronized void removeFirstInfo() {
        try {
            synchronized (FriendRemindManager.class) {
                if (infoQueue.size() > 0) {
                    infoQueue.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the conversation has unread messages and a last message whose id is new. It
     * marks the conversation read through IMAgent before parsing, decodes the first element's
     * bytes as text in the platform default charset, and passes non-empty text to handlePushJson.
     */
    public void onConversationUpdate(IMConversation conversation) {
        long unread = conversation.getUnreadCount();
        if (unread <= 0) {
            return;
        }

        AppLog.logFlow("notify tips");
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return;
        }

        String msgId = lastMessage.getMsgID();
        if (shownMsgIds.contains(msgId)) {
            return;
        }
        // The id is recorded before the content is parsed, so a message whose content cannot be
        // used is still never handled twice.
        shownMsgIds.add(msgId);

        AppLog.logFlow("上线通知消息：" + msgId);

        IMAgent.setRead(conversation.getC2cUserID(), 2);

        List<MessageBaseElement> elements = lastMessage.getMessageBaseElements();
        if (elements == null || elements.size() <= 0) {
            return;
        }

        byte[] data = ((CustomElement) elements.get(0)).getData();
        if (data == null || data.length <= 0) {
            return;
        }
        String content = new String(data);
        AppLog.logFlow("上线通知消息：" + content);
        if (!TextUtils.isEmpty(content)) {
            handlePushJson(content);
        }
    }

    /**
     * Reads type, username, head and userId with opt getters, so missing keys give 0 or an empty
     * string instead of an error, and only malformed JSON is caught. Message reminders, type 2,
     * are dropped under loginType 3.
     */
    private void handlePushJson(String content) {
        try {
            JSONObject json = new JSONObject(content);
            int type = json.optInt("type");
            String userName = json.optString("username");
            String headPic = json.optString("head");
            String userId = json.optString("userId");

            if (AppState.loginType == 3) {
                if (type == 2) {
                    return;
                }
            }

            enqueueInfo(userId, headPic, userName, type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the tail and tries to show at once; if a bubble is already visible the entry
     * waits for the running cycle.
     */
    private void enqueueInfo(String userId, String headPic, String userName, int type) {
        FRemindFriendsInfo info = new FRemindFriendsInfo();
        info.setType(type);
        info.setUserId(userId);
        info.setUserName(userName);
        info.setUserIcon(headPic);
        infoQueue.add(info);
        tryShow(ActivityStack.getCurrentActivity());
    }

    public void clearShownIds() {
        shownMsgIds.clear();
    }

    /**
     * Cancels both pending runnables and empties the queue and the handled ids; the animations are
     * rebuilt on the next show. suppressed, bubbleVisible and slideDistance keep their values.
     */
    public void reset() {
        if (showNextRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(showNextRunnable);
            showNextRunnable = null;
        }
        if (autoHideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(autoHideRunnable);
            autoHideRunnable = null;
        }
        infoQueue.clear();
        shownMsgIds.clear();
        showAnimation = null;
        hideAnimation = null;
    }

    private void showNextOnMain(Activity activity) {
        showPendingBubble(activity);
    }

    /**
     * Called on resume and for each queued reminder, from any thread. Does nothing while a bubble
     * is visible; with no usable activity it only resets state through hideBubble(null); otherwise
     * it shows the next bubble on the main thread, posting there when called from another thread.
     */
    public void tryShow(Activity activity) {
        synchronized (FriendRemindManager.class) {
            if (bubbleVisible) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                hideBubble(null);
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showPendingBubble(activity);
            } else {
                ActivityStack.mainHandler.post(() -> showNextOnMain(activity));
            }
        }
    }

    private void showPendingBubble(Activity activity) {

        // Checked again because work posted by tryShow can run after another show has already
        // started.
        if (bubbleVisible) {
            return;
        }
        View bubbleView = findBubbleView(activity);
        if (bubbleView == null) {
            return;
        }
        if (infoQueue.size() <= 0) {
            hideBubble(bubbleView);
            return;
        }

        // Picks the first entry not yet shown, dropping those already shown so that the entry
        // shown is the head that showNext and jumpToChat act on. It skips null entries and, under
        // loginType 3, message reminders.
        FRemindFriendsInfo item = null;
        for (FRemindFriendsInfo info : infoQueue) {
            if (info == null) {
                continue;
            }
            if (info.isHasShow()) {
                infoQueue.remove(info);
                continue;
            }
            if (AppState.loginType == 3) {
                if (info.getType() == 2) {
                    continue;
                }
            }
            item = info;
            break;
        }

        if (item == null) {
            hideBubble(bubbleView);
            return;
        }
        // Must be set before initAnimations, which reads it only when it first builds the
        // animations.
        if (slideDistance == 0) {
            slideDistance = AppUtil.dip2px(activity, 22);
        }

        initAnimations();

        FrameLayout bgLayout = bubbleView.findViewById(R.id.remindFriendsBg);
        ImageView iconView = bubbleView.findViewById(R.id.remindFriendsIcon);
        TextView nameView = bubbleView.findViewById(R.id.remindFriendsName);
        TextView msgView = bubbleView.findViewById(R.id.remindFriendsMsg);

        // hideBubble runs before prepareShowNext because it cancels and nulls showNextRunnable; in
        // the other order the new runnable would be lost.
        hideBubble(bubbleView);

        bindClickListener(activity, bubbleView);
        prepareShowNext(activity, bubbleView, bgLayout, iconView, nameView, msgView);
        showBubble(activity, item, bubbleView, bgLayout, iconView, nameView, msgView);
        // Starts the 5-second cycle; the first showNext removes the head entry and moves on.
        ActivityStack.mainHandler.postDelayed(showNextRunnable, 5000);
    }

    /**
     * Picks the analytics event by reminder type and cached sex, where sex 0 selects the Female
     * event and any other value the Male one; other types send nothing.
     */
    private void trackClick(Activity activity, FRemindFriendsInfo item) {
        int remindType = item.getType();
        int sex = CacheData.INSTANCE.getMSex();
        switch (remindType) {
            case 1: {
                if (sex == 0) {
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Female");
                } else {
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Male");
                }
                break;
            }
            case 2: {
                if (sex == 0) {
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Female");
                } else {
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Male");
                }
                break;
            }
        }
    }

    /**
     * Acts on the head entry, the one on screen. Sets suppressed so the cycle stops, hides the
     * bubble, removes the head and marks each remaining reminder from the same user as shown so it
     * is skipped later. The chat opens only when track is true and the activity is running.
     * Example: queue [A1, B, A2] with A1 on screen: A1 is removed and A2 marked; after resume B
     * shows and A2 is dropped by showNext.
     */
    public void jumpToChat(Activity activity, boolean track) {
        if (infoQueue.size() <= 0) {
            return;
        }
        FRemindFriendsInfo item = infoQueue.get(0);
        if (item == null) {
            return;
        }
        String targetUserId = item.getUserId();
        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        suppressed = true;

        if (track) {
            trackClick(activity, item);
        }

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(item.getUserId());
        chatInfo.setChatName(item.getUserName());
        chatInfo.setType(1);

        View bubbleView = findBubbleView(activity);
        if (bubbleView != null) {
            if (hideAnimation != null) {
                bubbleView.startAnimation(hideAnimation);
            }
            hideBubble(bubbleView);
        }
        removeFirstInfo();

        for (FRemindFriendsInfo info : infoQueue) {
            if (info == null) {
                continue;
            }
            if (targetUserId.equals(info.getUserId())) {
                info.setHasShow(true);
            }
        }

        // The auto-hide is removed as well, so the hide animation started here does not run a
        // second time.
        if (autoHideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(autoHideRunnable);
        }
        if (activity != null && !activity.isFinishing() && track) {
            ChatUiHelper.INSTANCE.openSingleChat(
                    AppUtil.toLong(item.getUserId()),
                    item.getUserIcon()
            );
        }
    }
}
