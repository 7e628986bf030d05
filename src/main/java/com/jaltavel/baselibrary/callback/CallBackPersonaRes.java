package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.PersonaRespond;

/**
 * Hands back a user's profile page data.
 */
public interface CallBackPersonaRes {
    void onCallBack(PersonaRespond respond);
}
