// Stand-in for PictureSelector (not served): shows media full screen: in the app's own preview fragment when it
// gives one (a full-screen dialog over the page), else through the platform's viewer.
package com.luck.picture.lib.basic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectActivityPreviewListener;

import java.util.ArrayList;

/**
 * Shows the list from a clamped position, in the injected fragment or else through a view intent
 * on the item's path; nothing happens when no app can open it.
 */
public class PictureSelectionPreviewModel {
    private final PictureSelector selector;
    private ImageEngine imageEngine;
    private OnInjectActivityPreviewListener injectListener;

    PictureSelectionPreviewModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionPreviewModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionPreviewModel setInjectActivityPreviewFragment(OnInjectActivityPreviewListener listener) {
        injectListener = listener;
        return this;
    }

    public void startPreview(int position, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        if (list == null || list.isEmpty()) return;
        int index = Math.max(0, Math.min(position, list.size() - 1));
        PictureSelectorPreviewFragment fragment = injectListener == null ? null : injectListener.onInjectPreviewFragment();
        if (fragment != null) {
            fragment.setData(index, list, imageEngine);
            fragment.show(selector.activity.getSupportFragmentManager(), "PictureSelectorPreview");
            return;
        }
        String path = list.get(index).getPath();
        if (path == null) return;
        try {
            selector.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
