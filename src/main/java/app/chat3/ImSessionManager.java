/*
 * Performs IM login in two stages tied together by status callbacks. loginIm initialises the SDK:
 * status 1 moves on to login, while status 0 fetches a fresh signature and then runs loginIm
 * again. login reports status 1 by running post-login setup in a fixed order. Statuses 6206 and
 * 70001 fetch a new signature and call login directly without re-initialising. Fetched signatures
 * are stored in CacheData before any retry.
 */
package app.chat3;

import app.chat.RecvMessageDispatcher;

import app.media.ApplicationHolder;

import app.push.brand.OfflinePushAgent;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMConversationManagerTwo;
import com.jaltavel.baselibrary.bean.ImSig;

import anim.SystemMsgStore;

import im.sdk.ImFacade;

import call.VideoCallManager;

import zyxd.ycm.live.data.CacheData;

public abstract class ImSessionManager {

    public static void loginIm() {
        ImFacade.initSdk(ApplicationHolder.INSTANCE.getContextProperty(), status -> onLoginStatus(status));
    }

    private static void initConversationManager() {
        IMConversationManagerTwo.getInstance().init();
    }

    /**
     * Stores the new signature and retries login only; a failed signature request has no handler,
     * so the flow stops there.
     */
    private static void fetchUserSigThenRelogin() {
        ApiRequests.getImSignature(
                CacheData.INSTANCE.getMUserId(),
                null,
                new LoginCallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int allBackGift) {
                        super.onSuccess(data, msg, code, allBackGift);
                        ImSig imSig = (ImSig) data;
                        CacheData.INSTANCE.setMSig(imSig.getA());
                        ImSessionManager.login();
                    }
                }
        );
    }

    /**
     * Any status other than 1 or 0 is ignored.
     */
    private static void onLoginStatus(int status) {
        if (status == 1) {
            login();
        } else if (status == 0) {
            fetchUserSigThenLogin();
        }
    }

    /**
     * Any status other than 1, 6206 or 70001 ends the flow with nothing retried.
     */
    private static void onLoginResult(int status) {
        if (status == 1) {
            SystemMsgStore.INSTANCE.init();
            RecvMessageDispatcher.INSTANCE.register();
            initConversationManager();
            VideoCallManager.initSignaling();
            StartupManager.INSTANCE.init(ApplicationHolder.INSTANCE.getContextProperty());
            OfflinePushAgent.getInstance().setOfflinePushToken();
            ConversationAppHelper.clearInvalidMessage();
            return;
        } else if (status == 6206 || status == 70001) {
            // Refresh the user signature and log in again
            fetchUserSigThenRelogin();
        }
    }

    public static void login() {
        ImFacade.login(status -> onLoginResult(status));
    }

    /**
     * The onFail override only calls super, so a failed fetch ends the flow. A successful one
     * reruns loginIm, initialising the SDK again with the stored signature.
     */
    private static void fetchUserSigThenLogin() {
        ApiRequests.getImSignature(
                CacheData.INSTANCE.getMUserId(),
                null,
                new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int allBackGift) {
                        super.onFail(msg, code, allBackGift);
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int allBackGift) {
                        super.onSuccess(data, msg, code, allBackGift);
                        ImSig imSig = (ImSig) data;
                        CacheData.INSTANCE.setMSig(imSig.getA());
                        ImSessionManager.loginIm();
                    }
                }
        );
    }
}
