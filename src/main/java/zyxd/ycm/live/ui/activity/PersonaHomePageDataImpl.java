/*
 * Contract for reading, refreshing and seeding cached profile data by user id, implemented by
 * PersonaHomePageData.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;

public interface PersonaHomePageDataImpl {
    void getPersonaHomeData(long uid, CallBackPersonaRes homeCallback);
    void updatePersonaHomeData(long uid, CallBackPersonaRes homeCallback);
    void cacheOnlineUserInfo(OnlineUserInfo userInfo);


}
