/*
 * Contract for loading the user list of tab id 3, merging further pages without repeated uids and
 * cancelling the pending fallback task.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

import java.util.List;

import callback.DataCallback;

public interface FHomeFraNewcomerDataImpl {
    // 新人页面数据处理

    void cacheData(RespondOnlineUserList data);

    void geDataRefresh(DataCallback callback);

    RespondOnlineUserList getCacheData();
    /**
     * 初始化方法
     */
    void getDataInit(DataCallback callback);

    /**
     * 获取更多数据
     */
    void getDataMore(DataCallback callback);

    /**
     * In FHomeFraNewcomerData, flag 1 may answer from ContentCache without a request and flag 3
     * skips reposting the current list.
     */
    void init(DataCallback callback, int flag);
    void initRequestTask(final DataCallback backCallback);

    void loginOut();

    void preloadIcon(List<OnlineUserInfo> newUserList);

    void removeDuplicate(List<OnlineUserInfo> netUserList);

    void removeRequestTask();

    void updateRecycleView(DataCallback callback, int offset, int flag);
}
