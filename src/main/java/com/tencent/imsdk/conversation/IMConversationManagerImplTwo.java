/*
 * Fans conversation events out to many listeners and forwards conversation lookups to
 * IMConversationManagerTwo. Building the single instance creates one ConversationListener,
 * installs it on IMConversationManagerTwo, and registers the instance in ServiceRegistry as the
 * IMConversationManager2 service. Each event is logged and then passed to every entry of the
 * listener list in the order they were added. New and changed conversations also trigger
 * NetUtil.update(true) after the listeners run. Queries wrap the caller's V2TIMValueCallback so
 * that an IMCallback result reaches it, and a null caller callback simply drops the result.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import app.media.AppLog;

import service.IMConversationManager2;
import service.ServiceRegistry;

import listener.ConversationEventListener;

public class IMConversationManagerImplTwo implements IMConversationManager2 {
    /**
     * Receivers of the fanned-out events. addConversationListener appends without duplicates,
     * removeConversationListener takes one out, and setConversationListener replaces the whole
     * list with at most one entry.
     */
    private final List<ConversationEventListener> mV2TIMConversationListenerList = new ArrayList<>();

    private ConversationListener mConversationListener;

    /**
     * Holder idiom: the instance is built when the holder class is first loaded by this call, so
     * the constructor's listener install and service registration run once, lazily.
     */
    static IMConversationManagerImplTwo getInstance() {
        return V2TIMConversationManagerImplHolder.v2TIMConversationManagerImpl;
    }



    /**
     * The bridge listener object is built only once, but it is installed on
     * IMConversationManagerTwo on every call, replacing any listener that manager held before.
     */
    private void initListener() {
        if (mConversationListener == null) {
            AppLog.logFlow("获取列表消息：initListener2");
            mConversationListener = new ConversationListener() {
                @Override
                public void onSyncServerStart() {
                    AppLog.logFlow("获取列表消息：" + "onSyncServerStart");
                    for (ConversationEventListener listener : mV2TIMConversationListenerList) {
                        listener.onSyncServerStart();
                    }
                }

                @Override
                public void onSyncServerFinish() {
                    AppLog.logFlow("获取列表消息：" + "onSyncServerFinish");
                    for (ConversationEventListener listener : mV2TIMConversationListenerList) {
                        listener.onSyncServerFinish();
                    }
                }

                @Override
                public void onSyncServerFailed() {
                    AppLog.logFlow("获取列表消息：" + "onSyncServerFailed");
                    for (ConversationEventListener listener : mV2TIMConversationListenerList) {
                        listener.onSyncServerFailed();
                    }
                }

                @Override
                public void onNewConversation(List<Conversation> conversationList) {
                    // conversationList.size() is read before the loop, so a null list throws here
                    // and no listener is notified.
                    AppLog.logFlow("获取列表消息：" + "onNewConversation" + conversationList.size());
                    for (ConversationEventListener listener : mV2TIMConversationListenerList) {
                        listener.onNewConversation(conversationList);
                    }
                    // Runs only after every listener has handled the new conversations; the same
                    // call follows onConversationChanged.
                    zyxd.ycm.live.utils.NetUtil.update(true);
                }

                @Override
                public void onConversationChanged(List<Conversation> conversationList) {
                    AppLog.logFlow("获取列表消息：" + "onConversationChanged");
                    for (ConversationEventListener listener : mV2TIMConversationListenerList) {
                        listener.onConversationChanged(conversationList);
                    }
                    zyxd.ycm.live.utils.NetUtil.update(true);
                }

                @Override
                public void onUnreadMessageCountChanged(UnreadMessageCountResult unreadMessageCountResult) {
                    // Only the total count leaves this bridge; each listener gets it through
                    // onTotalUnreadMessageCountChanged, not the full result object.
                    for (ConversationEventListener listener : mV2TIMConversationListenerList) {
                        listener.onTotalUnreadMessageCountChanged(unreadMessageCountResult.getTotalUnreadCount());
                    }
                }
            };
        }
        IMConversationManagerTwo.getInstance().setConversationListener(mConversationListener);
    }

    @Override
    public void addConversationListener(ConversationEventListener listener) {
        // contains() uses equals(), so adding the same listener twice leaves one entry and one
        // notification per event; null is ignored.
        if (listener != null && !mV2TIMConversationListenerList.contains(listener)) {
            mV2TIMConversationListenerList.add(listener);
        }
    }

    @Override
    public void getConversation(final String conversationID, final V2TIMValueCallback<Conversation> callback) {
        // Checks the caller's callback for null once, so the inner IMCallback can call this
        // wrapper unconditionally.
        final V2TIMValueCallback v2TIMCallback = new V2TIMValueCallback<Conversation>() {
            @Override
            public void onError(int error, String errorMessage) {
                if (callback != null) {
                    callback.onError(error, errorMessage);
                }
            }

            @Override
            public void onSuccess(Conversation data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        };

        // The IMCallback also receives the wrapper through its constructor, while the overridden
        // success and fail route results through the wrapper explicitly.
        IMConversationManagerTwo.getInstance()
                .getConversation(conversationID,
                        new IMCallback<Conversation>(v2TIMCallback) {
                            @Override
                            public void success(Conversation o) {
                                v2TIMCallback.onSuccess(o);
                            }

                            @Override
                            public void fail(int code, String desc) {
                                v2TIMCallback.onError(code, desc);
                            }
                        });
    }


    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<ConversationResult> callback) {
        V2TIMValueCallback v2TIMCallback = new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onError(int error, String errorMessage) {
                if (callback != null) {
                    callback.onError(error, errorMessage);
                }
            }

            @Override
            public void onSuccess(ConversationResult data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        };

        IMConversationManagerTwo.getInstance()
                .getConversationList(nextSeq, count,
                        new IMCallback<ConversationResult>(v2TIMCallback) {
                            @Override
                            public void success(ConversationResult o) {
                                v2TIMCallback.onSuccess(o);
                            }

                            @Override
                            public void fail(int code, String desc) {
                                v2TIMCallback.onError(code, desc);
                            }
                        });

        // Runs on every call right after the list request is handed off, whatever that request's
        // outcome.
        BaseManager.getInstance().checkTUIComponent(2L);
    }

    @Override
    public void removeConversationListener(ConversationEventListener listener) {
        // A listener that was never added, or a null one, leaves the list unchanged.
        if (listener != null && mV2TIMConversationListenerList.contains(listener)) {
            mV2TIMConversationListenerList.remove(listener);
        }
    }

    /**
     * Clears all registered listeners first, so passing null leaves no listeners and events are
     * then only logged.
     */
    public void setConversationListener(ConversationEventListener listener) {
        mV2TIMConversationListenerList.clear();
        if (listener != null) {
            mV2TIMConversationListenerList.add(listener);
        }
    }

    /**
     * Private so that only the holder creates it; the listener is installed before the instance is
     * published through ServiceRegistry.
     */
    private IMConversationManagerImplTwo() {
        AppLog.logFlow("获取列表消息：initListener");
        initListener();
        // Expose this instance as the IMConversationManager2 service
        ServiceRegistry.INSTANCE.register(IMConversationManager2.class, this);
    }

    /**
     * Nested holder whose static field is initialized on first access, giving one lazily built
     * instance.
     */
    private static class V2TIMConversationManagerImplHolder {
        private static final IMConversationManagerImplTwo v2TIMConversationManagerImpl = new IMConversationManagerImplTwo();
    }


}
