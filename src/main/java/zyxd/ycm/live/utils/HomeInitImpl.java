/*
 * Declares the contract that HomeInit fulfils: reading the cached switch configuration and its
 * feature flags, choosing and preloading banners, setting up the love-story entry, and refreshing
 * the home config through a RequestCallback.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.switchConfigRes;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

public interface HomeInitImpl {
    BannerBean getAdvertisement();

    switchConfigRes getInitInfo();

    boolean showOnlineNotify();

    boolean showNewComerGift();

    boolean showNextUnreadOnChat();

    boolean isShowWindowFloat();

    boolean showTopicEnter();

    boolean isVerifyPhone();

    boolean isVerifyRealName();

    boolean isVerifyRealPerson();

    void initLoveStoryEnter(switchConfigRes switchinfo);

    boolean showLoveStory();

    void preloadAdvertisementBg(switchConfigRes switchinfo);

    boolean showUnReply();

    void updateHomeConfig(RequestCallback requestCallback);

    boolean showQuickHello();

    boolean showQuickCallVideo();


    int getShowNewRewardState();
    boolean isShowRewardStepDialog();
    String getNewComerRewardsGiftPath();
}
