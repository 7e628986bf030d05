package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.BannerBean;

import java.util.List;

/**
 * Hands back the banners of one location.
 */
public interface CallbackListBanner {
    void onBack(List<BannerBean> list);
}
