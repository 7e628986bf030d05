// Stand-in for PictureSelector (not served): drops media the app does not want from a pick.
package com.luck.picture.lib.interfaces;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnQueryFilterListener {
    /** True drops the media. */
    boolean onFilter(LocalMedia media);
}
