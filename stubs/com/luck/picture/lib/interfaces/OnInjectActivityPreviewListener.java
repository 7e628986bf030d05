// Stand-in for PictureSelector (not served): supplies the app's own preview fragment.
package com.luck.picture.lib.interfaces;

import com.luck.picture.lib.PictureSelectorPreviewFragment;

public interface OnInjectActivityPreviewListener {
    PictureSelectorPreviewFragment onInjectPreviewFragment();
}
