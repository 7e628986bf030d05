/*
 * Buffers new and changed conversations that the IM conversation manager reports, and hands them
 * to a single observer. start stores the observer and registers the one listener the first time;
 * each event batch is appended to addList or updateList, and then the observer runs on whatever
 * thread delivered the event. The observer drains the lists with takeAdded and takeUpdated, which
 * copy a snapshot and then remove it. onDestroy unregisters the listener, drops the observer and
 * clears both lists, so events arrive again only after another start.
 */
package com.tencent.imsdk.conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import app.media.AppLog;
import eventmodel.HomeTargetEvent;
import listener.ConversationEventListener;

/**
 * 接收 IM 的新会话、会话变化事件，先存起来，由会话列表在合适的时候（列表停止滚动时）取走处理。
 */
public class ConversationLoader {

    private static final ConversationLoader instance = new ConversationLoader();

    private final CopyOnWriteArrayList<Conversation> addList = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Conversation> updateList = new CopyOnWriteArrayList<>();
    private volatile Runnable changeObserver;
    private volatile long totalUnreadCount;
    /**
     * Read and written only inside the synchronized start and onDestroy, so the listener is added
     * at most once per registration and removed only when it was added.
     */
    private boolean registered;

    private final ConversationEventListener listener = new ConversationEventListener() {
        @Override
        public void onSyncServerStart() {
        }

        @Override
        public void onSyncServerFinish() {
            // A finished sync carries no list, so it only wakes the observer to check for pending
            // work.
            notifyObserver();
        }

        @Override
        public void onSyncServerFailed() {
            AppLog.logFlow("会话同步失败");
        }

        @Override
        public void onNewConversation(List<Conversation> conversationList) {
            // A null batch adds nothing but still notifies the observer.
            if (conversationList != null) {
                addList.addAll(conversationList);
            }
            notifyObserver();
        }

        @Override
        public void onConversationChanged(List<Conversation> conversationList) {
            if (conversationList != null) {
                updateList.addAll(conversationList);
            }
            notifyObserver();
        }

        @Override
        public void onTotalUnreadMessageCountChanged(long count) {
            // Stored before the event is posted, so a subscriber that calls getTotalUnreadCount
            // sees the same count.
            totalUnreadCount = count;
            // the home's chat tab shows the total
            EventBus.getDefault().post(new HomeTargetEvent(count));
        }
    };

    public static ConversationLoader getInstance() {
        return instance;
    }

    /**
     * 开始接收会话事件，有新事件时调用 observer
     */
    public synchronized void start(Runnable observer) {
        // A repeat call only replaces the observer; the listener stays registered once and only
        // the latest observer is notified.
        changeObserver = observer;
        if (!registered) {
            registered = true;
            IMConversationManagerImplTwo.getInstance().addConversationListener(listener);
        }
    }

    public long getTotalUnreadCount() {
        return totalUnreadCount;
    }

    public boolean hasPending() {
        return !addList.isEmpty() || !updateList.isEmpty();
    }

    /**
     * 取走积累的新会话
     */
    public List<Conversation> takeAdded() {
        List<Conversation> list = new ArrayList<>(addList);
        // removeAll drops the snapshot's items from the live list, so conversations appended after
        // the copy stay for the next take.
        addList.removeAll(list);
        return list;
    }

    /**
     * 取走积累的变化会话
     */
    public List<Conversation> takeUpdated() {
        List<Conversation> list = new ArrayList<>(updateList);
        updateList.removeAll(list);
        return list;
    }

    private void notifyObserver() {
        // The volatile field is read once into a local, so an onDestroy that nulls it between the
        // check and the run cannot cause a NullPointerException.
        Runnable observer = changeObserver;
        if (observer != null) {
            observer.run();
        }
    }

    /**
     * 会话页销毁：不再接收事件，丢掉未处理的事件
     */
    public synchronized void onDestroy() {
        changeObserver = null;
        if (registered) {
            registered = false;
            IMConversationManagerImplTwo.getInstance().removeConversationListener(listener);
        }
        // Events still queued are thrown away, so hasPending is false until new events arrive
        // after the next start.
        addList.clear();
        updateList.clear();
    }
}
