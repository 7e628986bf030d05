/*
 * Keeps the message page's conversation list in step with the IM SDK. Pages are fetched with
 * getConversationList using a cursor (nextSeq). Each conversation is merged by id through upsert
 * into items and the shared ConversationAppHelper collections, and its one-to-one users get an
 * intimacy lookup. publish then sorts a copy, puts the family head entry first and hands the
 * result to the fragment's adapter and to NewConversationTask. Results from the IM callbacks are
 * posted to the main handler before they touch items or the flags. The loader's add and update
 * events are taken in batches, and they wait while the fragment reports it is refreshing unless
 * forced. Once release has run, page results and publish do nothing.
 */
package com.tencent.imsdk.conversation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jaltavel.baselibrary.bean.FamilyGroupEntrance;
import com.jaltavel.baselibrary.bean.SwitchImTab;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.media.AppDataCache;
import app.media.AppLog;
import app.media.UserConfig;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import zyxd.ycm.live.ui.fragment.FConversationFragment;

/**
 * 消息页会话列表的数据：分页从 IM 取会话，补上亲密度等业务数据，排序后交给列表；
 * IM 的新会话、会话变化在列表不滚动时合并进来。列表顶部可有家族入口（头部项）。
 */
public class ConversationDataHelper {

    private static final String TAG = "ConversationDataHelper_";
    /**
     * Number of conversations asked for in each getConversationList call.
     */
    private static final int PAGE_SIZE = 100;
    // 头部项类型：家族群聊
    public static final int HEAD_TYPE_FAMILY = 1;

    private final Fragment fragment;
    private final int conversationType;
    private final int tabType;
    /**
     * IM callbacks post their state changes here, so items, nextSeq and the flags are changed on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 已加载的会话（不含头部项）
    private final List<IMConversation> items = new ArrayList<>();
    /**
     * Holds at most one entry, the family group built by checkShowFamily; publish puts it above
     * every conversation.
     */
    private final List<IMConversation> headItems = new ArrayList<>();
    /**
     * Cursor for the next page: 0 requests the first page, and each loaded page replaces it with
     * result.getNextSeq().
     */
    private long nextSeq = 0;
    /**
     * Set while a page request is in flight, so overlapping requests are refused; cleared by both
     * the success and the error path.
     */
    private boolean loading = false;
    /**
     * Set by release; page results, loadServiceData results and publish check it and stop.
     */
    private boolean released = false;
    // 会话已全部加载
    public boolean loadFinish = false;

    /**
     * Both conversationType and tabType default to 0.
     */
    public ConversationDataHelper(Fragment fragment) {
        this(fragment, 0, 0);
    }

    public ConversationDataHelper(Fragment fragment, int conversationType, int tabType) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.tabType = tabType;
        // The loader's notification may come from another thread; posting moves both merges to the
        // main thread. Passing false lets them wait while the fragment is refreshing.
        ConversationLoader.getInstance().start(() -> mainHandler.post(() -> {
            executeConversationAdd(false);
            executeConversationUpdate(false);
        }));
    }

    public int getHeadViewCount() {
        return headItems.size();
    }

    /**
     * 首次加载：先显示本次登录已有的会话，再从头加载
     */
    public void loadData() {
        // Seeds only an empty list, so a reload does not duplicate rows. Entries with a head type
        // are skipped because head items are built separately, and contains() drops repeats.
        if (items.isEmpty()) {
            for (IMConversation conversation : ConversationAppHelper.INSTANCE.getConversationData()) {
                if (conversation != null && conversation.getHeadType() == null && !items.contains(conversation)) {
                    items.add(conversation);
                }
            }
            if (!items.isEmpty()) {
                publish();
            }
        }
        // Rewinding the cursor and clearing loadFinish makes loadDataPage start again from the
        // first page. The switch request runs alongside it.
        nextSeq = 0;
        loadFinish = false;
        loadDataPage();
        loadTabSwitches();
    }

    /**
     * 消息页的功能开关（心愿、表情、纪念墙）和家族入口
     */
    private void loadTabSwitches() {
        ApiRequests.switchImTab2(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                super.onSuccess(data, msg, code, allBackGift);
                // Any other payload leaves the stored switches and the family entrance as they
                // were.
                if (!(data instanceof SwitchImTab)) {
                    return;
                }
                SwitchImTab tab = (SwitchImTab) data;
                UserConfig.INSTANCE.setWishGift(tab.wishGift());
                UserConfig.INSTANCE.setWishBanner(tab.wishBanner());
                UserConfig.INSTANCE.setEmote(tab.emote());
                UserConfig.INSTANCE.setWallBanner(tab.wallBanner());
                UserConfig.INSTANCE.setWallSpace(tab.wallSpace());
                // Must be stored before checkShowFamily, which reads the entrance back from
                // AppDataCache.
                AppDataCache.INSTANCE.setFamilyGroupEntrance(tab.getFamilyGroupEntrance());
                checkShowFamily();
            }
        });
    }

    /**
     * 加载下一页会话，全部加载完后只结束刷新
     */
    public void loadDataPage() {
        // When everything is loaded or a request is pending, only the refresh indicator is ended,
        // so a pull never leaves it spinning.
        if (loadFinish || loading) {
            finishRefresh();
            return;
        }
        loading = true;
        long seq = nextSeq;
        AppLog.logFlow(TAG + "加载会话 nextSeq:" + seq);
        IMConversationManagerImplTwo.getInstance().getConversationList(seq, PAGE_SIZE, new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                mainHandler.post(() -> onPageLoaded(result));
            }

            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow(TAG + "加载会话失败：" + code + "_" + desc);
                // Clearing loading lets the next call retry. nextSeq is unchanged, so the retry
                // asks for the same page.
                mainHandler.post(() -> {
                    loading = false;
                    finishRefresh();
                });
            }
        });
    }

    private void onPageLoaded(ConversationResult result) {
        // Cleared before the released check, so the flag is reset even after release.
        loading = false;
        if (released) {
            return;
        }
        // A null result counts as the last page (loadFinish = true), so no further pages are
        // requested.
        List<Conversation> list = result == null ? null : result.getConversationList();
        if (list != null) {
            for (Conversation conversation : list) {
                upsert(conversation);
            }
            requestIntimacy(list);
        }
        if (result != null) {
            nextSeq = result.getNextSeq();
            loadFinish = result.isFinished();
        } else {
            loadFinish = true;
        }
        // Publishes even for an empty page, which also ends the refresh indicator.
        publish();
    }

    /**
     * 加入或更新一个会话，返回对应的列表项
     */
    private IMConversation upsert(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        // Linear search by conversation id. A 100-item page merged into 300 loaded rows costs up
        // to 30,000 id comparisons.
        String id = ConversationAppHelper.INSTANCE.getConversationId(conversation);
        IMConversation target = null;
        for (IMConversation item : items) {
            if (item.getConversation() != null && id.equals(ConversationAppHelper.INSTANCE.getConversationId(item.getConversation()))) {
                target = item;
                break;
            }
        }
        if (target == null) {
            // A new row is added to items and to both ConversationAppHelper collections. If
            // creation returns null, the conversation is dropped and null is returned.
            target = ConversationAppHelper.INSTANCE.createIMConversation(conversation);
            if (target == null) {
                return null;
            }
            items.add(target);
            ConversationAppHelper.getCacheData().add(target);
            ConversationAppHelper.INSTANCE.addData(target);
        } else {
            // An existing row keeps its object but takes the fresh Conversation. Unread is forced
            // to 0 for the user's own conversation (isSelf).
            target.setConversation(conversation);
            target.setUnreadCount(ConversationAppHelper.INSTANCE.isSelf(conversation) ? 0 : conversation.getUnreadMessageCount());
        }
        // Group rows are also indexed in groupConversation by group ID.
        if (!TextUtils.isEmpty(target.getGroupID())) {
            ConversationAppHelper.groupConversation.put(target.getGroupID(), target);
        }
        // Runs for both new and existing rows before the row is returned.
        ConversationUtil.updateConversation(target);
        return target;
    }

    /**
     * 向服务端查询这些会话用户的亲密度，查到后刷新列表
     */
    private void requestIntimacy(List<Conversation> list) {
        List<Conversation> c2c = new ArrayList<>();
        for (Conversation conversation : list) {
            // Only one-to-one conversations (empty group ID) are looked up, so a page made only of
            // groups sends no request.
            if (conversation != null && TextUtils.isEmpty(conversation.getGroupID())) {
                c2c.add(conversation);
            }
        }
        if (c2c.isEmpty()) {
            return;
        }
        // When intimacy values arrive, notifyDataChanged is posted, which updates every row and
        // publishes again.
        IntimacyTaskManager.getInstance().addTask(c2c, () -> mainHandler.post(this::notifyDataChanged));
    }

    /**
     * 合并 IM 新会话。列表滚动中且不强制时先不处理
     */
    public void executeConversationAdd(boolean force) {
        // Returns before takeAdded, so nothing is taken from the loader while deferred.
        if (!force && isScrolling()) {
            return;
        }
        List<Conversation> list = ConversationLoader.getInstance().takeAdded();
        if (list.isEmpty()) {
            return;
        }
        for (Conversation conversation : list) {
            upsert(conversation);
        }
        // Added conversations get an intimacy lookup; the update path below does not.
        requestIntimacy(list);
        publish();
    }

    /**
     * 合并 IM 会话变化（新消息、未读数等）
     */
    public void executeConversationUpdate(boolean force) {
        if (!force && isScrolling()) {
            return;
        }
        List<Conversation> list = ConversationLoader.getInstance().takeUpdated();
        if (list.isEmpty()) {
            return;
        }
        for (Conversation conversation : list) {
            upsert(conversation);
        }
        publish();
    }

    /**
     * 定时检查：有积压的会话事件就强制合并，列表还空着就重新加载
     */
    public void checkConversationRefresh() {
        // Pending events are merged even during a refresh, and no reload happens in that round.
        if (ConversationLoader.getInstance().hasPending()) {
            executeConversationAdd(true);
            executeConversationUpdate(true);
            return;
        }
        // Reloads only a list that is still empty and has no page in flight.
        if (items.isEmpty() && !loading) {
            loadData();
        }
    }

    /**
     * 重新取这些用户的会话（例如从单聊页返回时刷新这一行）
     */
    public void loadServiceData(List<String> userIds) {
        if (userIds == null) {
            return;
        }
        // Each non-empty id is fetched on its own. Each success publishes once, so three ids can
        // publish three times, while failures are only logged.
        for (String userId : userIds) {
            if (TextUtils.isEmpty(userId)) {
                continue;
            }
            IMConversationManagerImplTwo.getInstance().getConversation(userId, new V2TIMValueCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    mainHandler.post(() -> {
                        // Checked inside the post because the answer may arrive after release.
                        if (!released && upsert(conversation) != null) {
                            publish();
                        }
                    });
                }

                @Override
                public void onError(int code, String desc) {
                    AppLog.logFlow(TAG + "获取会话失败：" + userId + "_" + code);
                }
            });
        }
    }

    /**
     * 按当前排序方式重新排序并刷新列表
     */
    public void notifyDataChanged() {
        // Runs ConversationUtil.updateConversation on every loaded row, then sorts and publishes
        // again.
        for (IMConversation item : items) {
            ConversationUtil.updateConversation(item);
        }
        publish();
    }

    public void removeItem(List<IMConversation> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // 按会话 id 移除：重新加载（如全部已读后）的行是新对象，ConversationAppHelper 里还留着同一会话先前的对象
        List<String> ids = new ArrayList<>();
        for (IMConversation item : list) {
            ids.add(ConversationAppHelper.INSTANCE.getConversationId(item.getConversation()));
        }
        // The same id test is applied to items and to both ConversationAppHelper lists so they
        // stay in step, and the id index is rebuilt afterwards.
        Predicate<IMConversation> deleted = item -> ids.contains(ConversationAppHelper.INSTANCE.getConversationId(item.getConversation()));
        items.removeIf(deleted);
        ConversationAppHelper.INSTANCE.getConversationData().removeIf(deleted);
        ConversationAppHelper.getCacheData().removeIf(deleted);
        ConversationAppHelper.INSTANCE.updateConversationIdData();
        publish();
    }

    /**
     * 已加入家族时，列表顶部显示家族群聊入口
     */
    public void checkShowFamily() {
        // Rebuilt on every call, so the head entry vanishes once the entrance no longer has a
        // family group.
        headItems.clear();
        FamilyGroupEntrance entrance = AppDataCache.INSTANCE.getFamilyGroupEntrance();
        if (entrance.getHaveFamilyGroup() && !TextUtils.isEmpty(entrance.getTxGroupId())) {
            IMConversation family = new IMConversation(HEAD_TYPE_FAMILY);
            // If a loaded conversation exists for the group, its Conversation and unread count are
            // copied. Otherwise the entry shows only the entrance's name and icon.
            IMConversation groupConversation = ConversationAppHelper.getFamilyConversation(entrance.getTxGroupId());
            if (groupConversation != null && groupConversation.getConversation() != null) {
                family.setConversation(groupConversation.getConversation());
                family.setUnreadCount(groupConversation.getUnreadCount());
            }
            family.setGroupID(entrance.getTxGroupId());
            family.setGroupName(entrance.getFamilyGroupName());
            family.setGroupFaceUrl(entrance.getFamilyGroupIcon());
            family.setPinned(true);
            headItems.add(family);
            // 家族会话只在头部显示
            items.removeIf(item -> entrance.getTxGroupId().equals(item.getGroupID()));
        }
        // Publishes in both cases, so a removed head entry leaves the list at once.
        publish();
    }

    public void findFamilyItemUpdate() {
        checkShowFamily();
    }

    /**
     * 下拉刷新：从第一页重新加载
     */
    public void reset() {
        // Clears only the loaded rows and the paging state; headItems stays. A following loadData
        // or loadDataPage fetches from the first page.
        items.clear();
        nextSeq = 0;
        loadFinish = false;
        loading = false;
    }

    public void release() {
        released = true;
        // Passing null drops every pending post, so queued page results and merges never run.
        mainHandler.removeCallbacksAndMessages(null);
        ConversationLoader.getInstance().onDestroy();
    }

    private boolean isScrolling() {
        // True only while an FConversationFragment reports it is refreshing; any other fragment
        // never defers merges.
        return fragment instanceof FConversationFragment && ((FConversationFragment) fragment).isRefreshing();
    }

    private void finishRefresh() {
        if (fragment instanceof FConversationFragment) {
            ((FConversationFragment) fragment).finishRefreshAndLoad();
        }
    }

    /**
     * 排序后把头部项和会话一起交给列表
     */
    private void publish() {
        if (released) {
            return;
        }
        // Sorting works on a copy. upsert can add the family group back into items, so it is
        // filtered here to show only at the head. Example: head [G], items [A, G, B] gives sorted
        // [A, B] and the list [G, A, B] in the filter's order.
        List<IMConversation> sorted = new ArrayList<>(items);
        String familyId = headItems.isEmpty() ? null : headItems.get(0).getGroupID();
        if (familyId != null) {
            sorted.removeIf(item -> familyId.equals(item.getGroupID()));
        }
        ConversationUtil.startSortConversation(sorted, ConversationAppHelper.filtrateTpe);
        // NewConversationTask receives the sorted rows without the head entry.
        NewConversationTask.getInstance().setConversationList(sorted);
        List<IMConversation> all = new ArrayList<>(headItems);
        all.addAll(sorted);
        // Only an FConversationFragment adapter receives the rows; with any other fragment only
        // NewConversationTask does.
        if (fragment instanceof FConversationFragment) {
            ConversationFraAdapter adapter = ((FConversationFragment) fragment).getAdapter();
            adapter.setList(all);
        }
        finishRefresh();
    }
}
