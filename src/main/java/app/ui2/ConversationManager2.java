/*
 * Drives a chat management screen where the user ticks conversations and deletes them.
 * loadConversationsAsync fetches the list on a worker thread, drops entries whose user ID parses
 * to 0, clears their delete marks and hands the rest to the callback on the main handler. The page
 * then calls setSelectedConversations to snapshot the ticked items, updateAllCheckState and
 * updateDeleteButton to redraw the select-all icon and the delete button, and updateEmptyView to
 * show or hide the placeholder. The delete button counts ticked items off the main thread and
 * posts its label and click binding back to it. On confirmation each ticked conversation is
 * deleted, the page is refreshed and the deleted list is posted on EventBus.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;

import org.greenrobot.eventbus.EventBus;
import app.chat2.AppRouter;
import app.chat2.ChatUiHelper;

import app.dialog3.ConfirmDialogManager;

import loading.LoadingManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.adapter.ConversationAdapter;

import app.media.ActivityStack;
import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppUtil2;

import app.callback.ConversationCallback2;

import zyxd.ycm.live.page.FConversationManagerPage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 会话管理器
 */
public class ConversationManager2 {
    /**
     * One shared instance, created on the first getInstance call and reused after that.
     */
    private static ConversationManager2 instance;
    private final String logTag = "ConversationManager_";
    /**
     * Snapshot of the conversations ticked for deletion. setSelectedConversations rebuilds it, and
     * updateAllCheckState compares the live ticks against it.
     */
    private final List selectedConversations = new ArrayList();
    /**
     * cancelLoad sets this flag and the loader thread reads it, so it is volatile. The loader
     * resets it to false when it aborts, so one cancel discards one load.
     */
    private volatile boolean loadCancelled = false;
    private boolean pendingRefresh = false;

    // 私有构造函数
    private ConversationManager2() {
    }

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static ConversationManager2 getInstance() {
        if (instance == null) {
            synchronized (ConversationManager2.class) {
                instance = new ConversationManager2();
            }
        }
        return instance;
    }

    // Lambda 1:  单独内部方法
    private void checkUserSelected(AtomicBoolean isAllSelected, IMConversation v) {
        // Per-item flag that turns true once any snapshot entry has the same C2C user ID as v.
        AtomicBoolean isSelected = new AtomicBoolean(false);
        // Entries are matched by user ID through Objects.equals, so two null IDs also count as a
        // match.
        selectedConversations.forEach(item -> markIfSameUser(v, isSelected, (IMConversation) item));
        // If v has no match in the snapshot, the whole select-all result becomes false.
        if (!isSelected.get()) {
            isAllSelected.set(false);
        }
    }


    // Lambda 单独内部方法
    private static void addIfChecked(List checkedConversations, IMConversation v) {
        // Keeps only the conversations whose delete mark is set.
        if (v.isCheckDelete()) {
            checkedConversations.add(v);
        }
    }

    // Lambda 单独内部方法
    private static void markIfSameUser(IMConversation v, AtomicBoolean isAllSelected, IMConversation item) {
        if (Objects.equals(v.getC2cUserID(), item.getC2cUserID())) {
            isAllSelected.set(true);
        }
    }

    /**
     * 更新全选状态
     */
    public void updateAllCheckState(FConversationManagerPage activity, List conversations) {
        // Starts true, and only the checks below can turn it false.
        AtomicBoolean isAllSelected = new AtomicBoolean(true);
        List checkedConversations = new ArrayList();
        conversations.forEach(obj -> addIfChecked(checkedConversations, (IMConversation) obj));

        // 全选状态判断
        if (checkedConversations.size() != selectedConversations.size()) {
            isAllSelected.set(false);
        } else {
            checkedConversations.forEach(v -> checkUserSelected(isAllSelected, (IMConversation) v));
        }

        ImageView allCheckView = activity.findViewById(R.id.conversationManagerAllCheck);
        // With nothing ticked, both sizes are 0 and isAllSelected is still true, so the isEmpty
        // test is what keeps the icon unchecked.
        if (isAllSelected.get() && !checkedConversations.isEmpty()) {
            allCheckView.setImageResource(R.mipmap.app_fjsl_conversation_manager_icon_check);
        } else {
            allCheckView.setImageResource(R.mipmap.app_fjsl_conversation_manager_icon_un_check);
        }
        // The view's selected state mirrors the icon, so the current select-all result can be read
        // from the view.
        allCheckView.setSelected(isAllSelected.get() && !checkedConversations.isEmpty());
    }


    public void updateEmptyView(Activity activity, List conversations) {
        // UI work is skipped when the page is gone or closing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout conversationManagerEmptyParent = activity.findViewById(R.id.conversationManagerEmptyParent);
        // A null list is treated like an empty one and shows the placeholder.
        if (conversations != null && conversations.size() > 0) {
            conversationManagerEmptyParent.setVisibility(View.GONE);
        } else {
            // Fills in the placeholder icon, text and button before making their parent visible.
            showNullState(activity);
            conversationManagerEmptyParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 抽取设置空状态的方法
     */
    public void showNullState(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ImageView nullIcon = activity.findViewById(R.id.nullIcon);
        nullIcon.setImageResource(R.mipmap.fjsl_lib_icon_null_chat_close);
        TextView nullTip = activity.findViewById(R.id.nullTip);
        nullTip.setText(R.string.chat_null);
        TextView nullBtn = activity.findViewById(R.id.nullBtn);
        nullBtn.setVisibility(View.VISIBLE);
        nullBtn.setText(R.string.flirt_btn);
    }

    /**
     * 同步选中的会话
     */
    public void setSelectedConversations(List conversationList) {
        // The snapshot is replaced, not merged, so passing a list with nothing ticked leaves no
        // selection.
        selectedConversations.clear();
        // 同步选中状态
        for (Object obj : conversationList) {
            IMConversation v = (IMConversation) obj;
            if (v.isCheckDelete()) {
                selectedConversations.add(v);
            }
        }
    }

    /**
     * 设置去聊天
     */
    public void bindNullButton(FConversationManagerPage activity) {
        AppLog.logFlow("ConversationManager_点击去聊天" + " " + 1);
        // The listener captures the page, so a click routes away and then recycles that same page.
        activity.findViewById(R.id.nullBtn).setOnClickListener(v -> onNullButtonClick(activity, v));
    }

    // Lambda 1: 处理去聊天按钮点击
    private void onNullButtonClick(FConversationManagerPage v, View view) {
        AppLog.logInfo("ConversationManager_点击去聊天3");
        try {
            // Dispatches router action 17 with empty arguments, then recycles the page. Any
            // exception from either call is printed and swallowed, so the click cannot crash the
            // page.
            AppRouter.dispatchAction(17, null, null, 0, null, null);
            v.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindAvatarClick(Activity activity, ConversationAdapter.ConversationHolder holder, IMConversation conversation) {
        // The holder is left unbound when the page is finishing.
        if (activity == null || activity.isFinishing()) return;
        // 设置对话列表点击事件
        holder.containerRight.setOnClickListener(v -> onAvatarClick(conversation, v));
    }

    // Lambda 1: 单独内部方法
    private static void onAvatarClick(IMConversation conversation, View view) {
        // Opens a one-to-one chat using the user ID converted to long and the avatar URL. A null
        // conversation makes the click do nothing.
        if (conversation != null) {
            ChatUiHelper.INSTANCE.openSingleChat(
                    AppUtil.toLong(conversation.getC2cUserID()),
                    conversation.getC2cFaceUrl()
            );
        }
    }

    /**
     * 更新清空按钮状态
     */
    public void updateDeleteButton(FConversationManagerPage activity, List conversations) {
        TextView conversationManagerDelete = activity.findViewById(R.id.conversationManagerDelete);
        // With no conversations the button is greyed with the unchecked background, and no
        // counting thread is started.
        if (conversations == null || conversations.size() == 0) {
            conversationManagerDelete.setTextColor(Color.parseColor("#999999"));
            conversationManagerDelete.setBackgroundResource(R.drawable.fjsl_conversation_delete_un_check_bg);
        } else {
            // 异步处理复杂逻辑
            new Thread(() -> countCheckedAndUpdate(conversations, activity, conversationManagerDelete)).start();
        }
    }

    // Lambda 2： 抽取后台线程逻辑到一个单独的内部方法
    private void countCheckedAndUpdate(List conversations, FConversationManagerPage activity, TextView conversationManagerDelete) {
        // Runs on a worker thread. This same list object later becomes the set of conversations
        // deleted on confirmation.
        List checkList = new ArrayList();
        for (Object obj : conversations) {
            IMConversation v = (IMConversation) obj;
            if (v.isCheckDelete()) {
                checkList.add(v);
            }
        }
        // The count is taken once, so the label and the confirm message both use the value from
        // this scan.
        int count = checkList.size();
        // 更新UI需要回到主线程
        activity.runOnUiThread(() -> updateDeleteLabel(count, conversationManagerDelete));

        // 在主线程绑定删除按钮
        ActivityStack.mainHandler.post(() -> bindDeleteButton(checkList, conversationManagerDelete, activity, count, conversations));
    }

    // Lambda 3: 抽取 UI 更新逻辑到一个单独的方法
    private static void updateDeleteLabel(int count, TextView conversationManagerDelete) {
        // For example, a count of 2 appends "(2)" to the label, while 0 shows the plain label.
        if (count > 0) {
            conversationManagerDelete.setText("删除(" + count + ")");
        } else {
            conversationManagerDelete.setText("删除");
        }
    }

    /**
     * 绑定清空按钮
     */
    private void bindDeleteButton(List checkList, TextView conversationManagerDelete, FConversationManagerPage activity, int count, List conversations) {
        // With nothing ticked the button is dimmed to half opacity and made unclickable.
        if (checkList.isEmpty()) {
            conversationManagerDelete.setClickable(false);
            conversationManagerDelete.setAlpha(0.5f);
        } else {
            conversationManagerDelete.setClickable(true);
            conversationManagerDelete.setAlpha(1f);
            // The listener captures this scan's list and count, so each later updateDeleteButton
            // call rebinds it with fresh values.
            conversationManagerDelete.setOnClickListener(v -> showDeleteConfirm(checkList, activity, count, conversations, conversationManagerDelete, v));
        }
    }

    // Lambda 4: 抽取点击监听器的实现到一个单独的内部方法
    private void showDeleteConfirm(List checkList, FConversationManagerPage activity, int count, List conversations, TextView conversationManagerDelete, View v1) {
        if (checkList.isEmpty()) return;
        // The message wording depends on the page's clickType; see buildDeleteMessage.
        String message = buildDeleteMessage(activity.clickType, count);
        ConfirmDialogManager.getInstance()
                .showTriple(activity, message, "删除对话将永久删除聊天记录", "取消", "确认删除", (callback) -> onDeleteConfirmed(activity, checkList, conversations, conversationManagerDelete, callback));
    }

    // Lambda 5: 抽取删除确认逻辑到一个单独的方法
    private void onDeleteConfirmed(FConversationManagerPage activity, List checkList, List conversations, TextView conversationManagerDelete, int callbackType) {
        // Only result 1, the confirm button, deletes anything. Any other result leaves the list
        // unchanged.
        if (callbackType == 1) {
            LoadingManager.getInstance().show(activity);
            int size = checkList.size();
            // 循环删除选中的会话
            for (int i = 0; i < size; i++) {
                IMConversation imConversation = (IMConversation) checkList.get(i);
                // Each ticked item is deleted through IMAgent and removed from the list the page
                // shows, so refreshList and updateAllCheckState below see the shortened list.
                IMAgent.deleteConversation(imConversation);
                conversations.remove(imConversation);
            }
            LoadingManager.getInstance().dismiss();
            ToastUtil.showToast("列表删除成功");
            conversationManagerDelete.setText("删除");
            activity.refreshList();
            // Recomputes the select-all icon from the remaining conversations.
            updateAllCheckState(activity, conversations);
            // 发送已删除的会话
            EventBus.getDefault().post(checkList);
            // The captured list is emptied after the event is posted, so another click on this
            // listener returns at the isEmpty check.
            checkList.clear();
        }
    }

    /**
     * 构建删除消息
     */
    public String buildDeleteMessage(int clickType, int count) {
        // clickType 1 builds the text from the cached clear-day and intimacy values; for example,
        // 7, 10 and a count of 3 give "7天前亲密度不足10的3个对话". Types 2 and 3 are fixed templates with
        // the count, and any other type gives a generic question.
        if (clickType == 1) {
            return AppDataCache.INSTANCE.getImClearDay() + "天前亲密度不足" + AppDataCache.INSTANCE.getImClearIntimacy() + "的" + count + "个对话";
        } else if (clickType == 2) {
            return "确定删除亲密度为0的" + count + "个对话？";
        } else if (clickType == 3) {
            return "确定删除全部的" + count + "个对话？";
        } else {
            return "确认删除会话吗？";
        }
    }


    /**
     * 后台线程加载
     */
    private void loadConversations(ConversationCallback2 callback) {
        List conversationList = new ArrayList();
        // The list from NewConversationTask is copied into a local list before it is filtered.
        List list = NewConversationTask.getInstance().getConversationList();
        List filtered = new ArrayList();
        if (list.size() > 0) {
            conversationList.addAll(list);
        }
        if (conversationList.size() > 0) {
            for (Object obj : conversationList) {
                // Checked before each item, so a cancel stops the loop early. The flag is reset
                // for the next load, and the callback is never called.
                if (loadCancelled) {
                    loadCancelled = false;
                    return;
                }
                IMConversation v = (IMConversation) obj;
                // Entries whose ID parses to 0 are dropped.
                long userId = AppUtil2.parseLongSafe(v.getC2cUserID());
                // 有效性判断
                if (userId != 0L) {
                    AppLog.logFlow("ConversationManager_添加的用户信息：" + v.getC2cNickname());
                    // Every kept conversation has its delete mark cleared, so a fresh load shows
                    // nothing ticked.
                    v.setCheckDelete(false);
                    filtered.add(v);
                }
            }
        }

        //  只要加载已取消，直接丢弃结果
        if (loadCancelled) {
            // This second check catches a cancel that arrives after the loop has finished.
            loadCancelled = false;
            return;
        }

        // The filtered list is delivered on the main handler, so the callback can touch views.
        if (callback != null) {
            // 过滤后的会话列表
            ActivityStack.mainHandler.post(() -> notifyCallback(callback, filtered));
        }
    }

    // Lambda 6：抽取回调条目逻辑到一个单独的方法
    private static void notifyCallback(ConversationCallback2 callback, List filtered) {
        if (callback != null) {
            callback.onCallback(filtered);
        }
    }

    /**
     * 给外部调用，异步执行.  这样加载的时候不会阻塞页面
     */
    public void loadConversationsAsync(ConversationCallback2 callback) {
        // The flag is reset first, so a cancel issued before this call does not abort the new
        // load. Each call starts its own thread.
        loadCancelled = false;
        new Thread(() -> loadConversations(callback)).start();
    }

    public void cancelLoad() {
        loadCancelled = true; // 标记取消
        pendingRefresh = false; // 清掉待执行的刷新
    }
}
