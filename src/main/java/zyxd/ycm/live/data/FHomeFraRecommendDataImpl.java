/*
 * Contract for the recommend-tab data source: cache access, first, refresh and load-more requests,
 * the request timeout, logout cleanup, and delivering the list to a DataCallback.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

import java.util.List;

import callback.DataCallback;

public interface FHomeFraRecommendDataImpl {

    RespondOnlineUserList getCacheData();

    List<OnlineUserInfo> initCacheData();

    void preloadIcon(List<OnlineUserInfo> userList);

    void removeDuplicate(List<OnlineUserInfo> userInfoList);//移除重复的数据

    void cacheData(RespondOnlineUserList data);//缓存数据

    void getDataInit(DataCallback dataCallback);

    void getDataMore(DataCallback dataCallback);

    void loginOut();

    void geDataRefresh(DataCallback dataCallback);

    /**
     * In the implementation, tag 1 drops any parked first-load callback.
     */
    void init(DataCallback dataCallback, int tag);

    void initRequestTask(DataCallback dataCallback);

    void removeRequestTask();

    /**
     * tag reaches DataCallback.onResult; flag only labels the call in logs.
     */
    void updateRecycleView(DataCallback dataCallback, int tag, int flag);
}
