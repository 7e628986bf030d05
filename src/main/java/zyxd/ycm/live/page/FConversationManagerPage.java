/*
 * Activity that lets the user tick chat conversations for bulk deletion, either by one filter rule
 * or all at once. onCreate binds the views and the filter popup, registers with
 * ConversationManager2 and asks it to load conversations asynchronously. onConversationsLoaded
 * refills the page's own list in place, attaches the adapter on the main thread and restores ticks
 * from checkedUserIds. applyFilter sets each item's checkDelete flag according to clickType, then
 * hands the list to ConversationManager2 to update the all-check, empty view and delete button.
 * recycle detaches the adapter, empties the list and cancels loading, and runs on both back paths.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.conversation.IMConversation;
import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;

import app.ui2.ConversationManager2;

import java.util.ArrayList;
import java.util.List;

import app.media.AppDataCache;
import app.util.ViewUtilsKt;
import log.StringUtils;
import app.media.AppLog;
import app.media.TimeUtils;
import app.media.ViewUtil;
import zyxd.ycm.live.utils.ToastUtil;
import app.audio.ActivityTracker;
import ui.adapter.ConversationAdapter;

import event.BackClickEvent;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.dialog.PopConversationUserFiltrate;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 聊天会话批量操作管理
 */
public class FConversationManagerPage extends BasePage implements PopConversationUserFiltrate.FiltrateListener {

    //筛选用户行为
    public int clickType = 3;

    //标题-筛选
    private TextView userFiltrateTv;
    //会话列表，全选图标
    private ImageView allCheckImage;
    //全选布局
    private View userFiltrateLayout;

    private PopConversationUserFiltrate filtratePopup;
    private RecyclerView recyclerView;
    private ConversationAdapter adapter;
    // 聊天用户信息
    private List<IMConversation> conversations;
    /**
     * User IDs that were ticked before a reload, matched by updateCheckDelete to restore ticks
     * after the list is refilled.
     */
    private final List<String> checkedUserIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("ConversationManagerPage_onCreate");
        clearAdapter();
        setContentView(R.layout.fjsl_conversation_manager_layout);
        userFiltrateTv = findViewById(R.id.userFiltrateTv);
        ViewUtilsKt.fitStatusBarHeight(findViewById(R.id.stateBar));//设置-沉浸式
        allCheckImage = findViewById(R.id.conversationManagerAllCheck);
        userFiltrateLayout = findViewById(R.id.userFiltrateLayout);
        filtratePopup = findViewById(R.id.filtrateView);
        filtratePopup.setFiltrateUserType(clickType);
        filtratePopup.setOnFiltrateClickListener(this);
        //添加到观察者模式集合
        ConversationManager2.getInstance().bindNullButton(this);
        //初始化View
        initView();
        //加载列表数据
        loadData();//初始化数据
        //设置返回条事件
        AppUtil.initBackView(this, "批量清理消息", 0, false, this::onBackClick);
    }

    /**
     * Detaching the adapter before dropping the reference releases it from the old RecyclerView;
     * initView then looks the view up again because the field is null.
     */
    private void clearAdapter() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    /**
     * 返回事件
     */
    private void onBackClick(BackClickEvent event) {
        recycle();
        finish();
    }

    private void initView() {
        //我的-筛选
        TextView userFiltrateTv = findViewById(R.id.userFiltrateTv);
        // initView runs on every reload, so these listeners are replaced each time rather than
        // stacked; the RecyclerView setup below happens only while recyclerView is null.
        userFiltrateTv.setOnClickListener(v -> toggleFiltratePopup(userFiltrateTv, v));

        userFiltrateLayout.setOnClickListener(v -> onAllCheckClick(v));
        if (recyclerView == null) {
            clearAdapter();
            recyclerView = findViewById(R.id.conversationManagerRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false); // 禁用默认 Item 变化动画
            }
            // Removing the animator entirely goes beyond the change-animation switch above, so
            // notifyDataSetChanged redraws ticks without any item animation.
            recyclerView.setItemAnimator(null); // 完全禁用动画
            FMyLinearLayoutManager layoutManager = new FMyLinearLayoutManager(ActivityTracker.getContext(),
                    RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    private void loadData() {
        // Called from onCreate, when conversations is still null, so the ID set is emptied and the
        // first load restores no ticks: every item ends unticked.
        collectCheckedIds();
        ConversationManager2.getInstance().loadConversationsAsync(this::onConversationsLoaded);
    }

    private void onConversationsLoaded(List<IMConversation> conversationList) {
        AppLog.log("ConversationManagerPage_添加的用户信息:" + conversationList.size());
        // The list object is created once, then cleared and refilled; setupAdapter builds the
        // adapter only once, from this same object.
        if (conversations == null) {
            conversations = new ArrayList<>();
        } else {
            conversations.clear();
        }
        // 注意：这里不要使用 conversations = conversationList;
        if (conversationList.size() > 0) {
            conversations.addAll(conversationList);
        }
        // Runs again so the RecyclerView exists before the adapter is attached to it.
        initView();
        setupAdapterOnMain(conversations);
        refreshSelection(conversations);
        AppLog.log("ConversationManagerPage_设置全选: 入口");
        // ConversationManager2 is updated before the local tick restore below, so it sees the
        // flags as they came from the loader.
        ConversationManager2.getInstance().updateAllCheckState(this, conversations);
        updateAllCheckState();
    }

    private void collectCheckedIds() {
        checkedUserIds.clear();
        if (conversations == null) return;
        conversations.forEach(this::collectCheckedId);
    }

    private void collectCheckedId(IMConversation conversation) {
        if (conversation == null || !conversation.isCheckDelete()) return;
        String id = conversation.getC2cUserID();
        if (TextUtils.isEmpty(id)) return;
        checkedUserIds.add(id);
    }

    private void setupAdapterOnMain(List<IMConversation> conversations) {
        if (StringUtils.isMainThread()) {
            setupAdapter(conversations);
        } else {
            // Off the main thread the adapter is set through mainHandler; refreshSelection posts
            // to the same handler afterwards, so the adapter exists by the time that later task
            // runs.
            ActivityTracker.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupAdapter(conversations);
                }
            });
        }
    }

    /**
     * Only the first call creates the adapter; later calls do nothing, and if recyclerView is null
     * the adapter is created but not attached here.
     */
    private void setupAdapter(List<IMConversation> conversations) {
        if (adapter == null) {
            adapter = new ConversationAdapter(conversations);
            adapter.setHasStableIds(true);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Redraws the list and refreshes the empty view and delete button, either at once on the main
     * thread or as a posted task; with no adapter yet it does nothing.
     */
    private void refreshSelection(List<IMConversation> conversations) {
        if (StringUtils.isMainThread()) {
            if (adapter != null) {
                AppLog.log("ConversationManagerPage_设置全选 刷新 1");
                conversations.forEach(item -> {
                    AppLog.log("ConversationManagerPage_设置全选 刷新 isDelete:" + item.isCheckDelete());
                });
                adapter.notifyDataSetChanged();
                //绑定最新数据监听
                ConversationManager2.getInstance().updateEmptyView(this, conversations);
                ConversationManager2.getInstance().updateDeleteButton(this, conversations);
            }
        } else {
            ActivityTracker.mainHandler.post(() -> {
                if (adapter != null) {
                    AppLog.log("ConversationManagerPage_设置全选 刷新2");
                    adapter.notifyDataSetChanged();
                    //绑定最新数据监听
                    ConversationManager2.getInstance().updateEmptyView(this, conversations);
                ConversationManager2.getInstance().updateDeleteButton(this, conversations);
                }
            });
        }
    }

    /**
     * Unlike onConversationsLoaded it neither reloads data nor restores ticks from checkedUserIds,
     * so the current flags are shown as they are.
     */
    public void refreshList() {
        initView();
        setupAdapterOnMain(conversations);
        refreshSelection(conversations);
        AppLog.log("ConversationManagerPage_设置全选: 入口");
        ConversationManager2.getInstance().updateAllCheckState(this, conversations);
    }

    /**
     * 全选事件
     */
    private void onAllCheckClick(View v) {
        // Selected means the all-check is on: a click clears every tick; otherwise the current
        // filter is applied and the all-check turns on even when no item matched.
        if (conversations == null) return;
        if (allCheckImage.isSelected()) {
            allCheckImage.setSelected(false);
            uncheckAll();
        } else {
            applyFilter();
            allCheckImage.setSelected(true);
        }
    }

    /**
     * Only reached through applyFilter, whose callers return first when conversations is null.
     */
    private boolean hasCheckedItem() {
        for (int i = 0; i < conversations.size(); i++) {
            IMConversation item = conversations.get(i);
            if (item.isCheckDelete()) {
                return true;
            }
        }
        return false;
    }

    private void uncheckAll() {
        allCheckImage.setImageResource(R.mipmap.fjsl_app_conversation_manager_icon_un_check);

        conversations.forEach(FConversationManagerPage::uncheck);

        //选中状态根据数据刷新
        ConversationManager2.getInstance().updateAllCheckState(this, conversations);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static void uncheck(IMConversation conversation) {
        conversation.setCheckDelete(false);
    }

    /**
     * Types 1, 2 and 3 rewrite the flag of every non-null item; any other clickType leaves the
     * flags as they were and only the toast and refresh run. Example: clickType 2 over intimacies
     * 0, 5, 0 ticks the first and third items.
     */
    private void applyFilter() {
        try {
            if (clickType == 1) {            // 1个月没有互动
                conversations.forEach(FConversationManagerPage::checkByTime);

            } else if (clickType == 2) {                // 亲密度未升级
                conversations.forEach(FConversationManagerPage::checkNoIntimacy);

            } else if (clickType == 3) {                        // 全部
                conversations.forEach(FConversationManagerPage::markCheckDelete);
            }

            // Checked after the pass for every type, so an empty list with clickType 3 also shows
            // this toast.
            if (!hasCheckedItem()) {
                ToastUtil.show("暂无符合条件的对话");
            }

            if (adapter != null) {
                ConversationManager2.getInstance().setSelectedConversations(conversations);
                ConversationManager2.getInstance().updateAllCheckState(this, conversations);
                ConversationManager2.getInstance().updateDeleteButton(this, conversations);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void markCheckDelete(IMConversation conversation) {
        conversation.setCheckDelete(true);
    }

    private static void checkNoIntimacy(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        conversation.setCheckDelete(conversation.getIntimacyNum() == 0);
    }

    /**
     * The flag is cleared first so a tick from an earlier filter never survives, and an orderKey
     * of 0 leaves the item unticked. Example: with getImClearIntimacy 10, an expired item with
     * intimacy 3 is ticked, while one with intimacy 10 is not because the comparison is strict.
     */
    private static void checkByTime(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        conversation.setCheckDelete(false);

        long ts = conversation.getOrderKey();
        if (ts == 0) return;

        long intimacyNum = conversation.getIntimacyNum();
        // The orderKey is scaled by 1000 before being passed as the time to isExpired together
        // with getImClearDay.
        boolean inactive = TimeUtils.INSTANCE.isExpired(ts * 1000, AppDataCache.INSTANCE.getImClearDay());
        boolean lowIntimacy = intimacyNum < AppDataCache.INSTANCE.getImClearIntimacy();

        if (inactive && lowIntimacy) {
            conversation.setCheckDelete(true);
        }
    }

    private void updateAllCheckState() {
        if (conversations == null) {
            return;
        }
        conversations.forEach(this::updateCheckDelete);
    }

    /**
     * An item is ticked exactly when its user ID is non-empty and present in checkedUserIds; items
     * without an ID always end unticked.
     */
    private void updateCheckDelete(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        String id = conversation.getC2cUserID();
        if (!TextUtils.isEmpty(id) && checkedUserIds.contains(id)) {
            conversation.setCheckDelete(true);
        } else {
            conversation.setCheckDelete(false);
        }
    }

    /**
     * Toggles the popup and swaps the title's arrow between the right and bottom icons.
     */
    private void toggleFiltratePopup(TextView userFiltrateTv, View v) {
        if (filtratePopup.getVisibility() == View.VISIBLE) {
            // 点击则缩回去
            ViewUtil.INSTANCE.hide(filtratePopup);
            ViewUtil.INSTANCE.setDrawable(userFiltrateTv, R.mipmap.fjsl_app_ic_conversation_more_right, 2);//左上右下 顺序
        } else {
            // 展开
            ViewUtil.INSTANCE.show(filtratePopup);
            ViewUtil.INSTANCE.setDrawable(userFiltrateTv, R.mipmap.fjsl_app_ic_conversation_more_bottom, 2);//左上右下 顺序
        }
    }

    @Override
    public void onFiltrateSelected(int type, String filtrateTypeTitle) {
        // The type is stored even before the list has loaded, so the next all-check click uses it
        // once data is there; the title and filtering wait for loaded data.
        clickType = type;
        if (conversations == null) return;
        userFiltrateTv.setText(filtrateTypeTitle);
        ViewUtil.INSTANCE.setDrawable(userFiltrateTv, R.mipmap.fjsl_app_ic_conversation_more_right, 2);//左上右下 顺序

        // The filter is applied at once without changing the all-check's selected state.
        applyFilter();
    }

    @Override
    public void onCancel() {
        ViewUtil.INSTANCE.setDrawable(userFiltrateTv, R.mipmap.fjsl_app_ic_conversation_more_right, 2);//左上右下 顺序
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open filter popup; only a press with the popup hidden
        // leaves the page, and recycle then runs after super has started finishing it.
        if (filtratePopup.getVisibility() == View.VISIBLE) {
            // 点击则缩回去
            ViewUtil.INSTANCE.hide(filtratePopup);
            ViewUtil.INSTANCE.setDrawable(userFiltrateTv, R.mipmap.fjsl_app_ic_conversation_more_right, 2);
        } else {
            super.onBackPressed();
            recycle();
        }
    }

    /**
     * Called on both exits; besides emptying the page's list it asks ConversationManager2 to
     * cancel loading.
     */
    public void recycle() {
        clearAdapter();
        adapter = null;
        if (conversations != null) {
            conversations.clear();
        }
        ConversationManager2.getInstance().cancelLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("ConversationManagerPage_onResume");
    }
}
