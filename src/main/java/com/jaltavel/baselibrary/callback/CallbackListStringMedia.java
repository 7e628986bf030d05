package com.jaltavel.baselibrary.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Hands back the picked file paths with the picked media.
 */
public interface CallbackListStringMedia {
    void onCallback(List<String> pathList, List<LocalMedia> mediaList);
}
