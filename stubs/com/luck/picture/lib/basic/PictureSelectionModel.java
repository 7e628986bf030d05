// Stand-in for PictureSelector (not served): picks media through the platform's document picker (no gallery UI of
// its own), keeps the selection limits, runs the app's compress engine on images, and hands back LocalMedia.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects picker settings, and forResult launches the document picker through a headless fragment
 * that turns the answer into LocalMedia for the listener. Span count, camera, preview,
 * video-length filters, the permission interceptor, the image engine and the crop engine are
 * stored but never applied here, unlike the library, which uses them in its own gallery.
 */
public class PictureSelectionModel {
    public static final int MODE_SINGLE = 1;
    private static final String TAG = "PictureSelectorStandIn";

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int maxVideoSelectNum = 1;
    private int selectionMode = 2;
    private int filterMaxSecond;
    private int filterMinSecond;
    private int imageSpanCount = 4;
    private boolean displayCamera = true;
    private boolean previewImage = true;
    private OnPermissionsInterceptListener permissionsIntercept;
    private OnQueryFilterListener queryFilter;
    private ImageEngine imageEngine;
    private CompressFileEngine compressEngine;
    private CropFileEngine cropEngine;
    private final List<LocalMedia> selected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) { imageEngine = engine; return this; }
    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) { compressEngine = engine; return this; }
    public PictureSelectionModel setCropEngine(CropFileEngine engine) { cropEngine = engine; return this; }
    public PictureSelectionModel setMaxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel setMinSelectNum(int n) { minSelectNum = n; return this; }
    public PictureSelectionModel setMaxVideoSelectNum(int n) { maxVideoSelectNum = n; return this; }
    public PictureSelectionModel setSelectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel setFilterVideoMaxSecond(int s) { filterMaxSecond = s; return this; }
    public PictureSelectionModel setFilterVideoMinSecond(int s) { filterMinSecond = s; return this; }
    public PictureSelectionModel setImageSpanCount(int n) { imageSpanCount = n; return this; }
    public PictureSelectionModel isDisplayCamera(boolean show) { displayCamera = show; return this; }
    public PictureSelectionModel isPreviewImage(boolean preview) { previewImage = preview; return this; }
    public PictureSelectionModel setQueryFilterListener(OnQueryFilterListener l) { queryFilter = l; return this; }
    public PictureSelectionModel setPermissionsInterceptListener(OnPermissionsInterceptListener l) { permissionsIntercept = l; return this; }

    public PictureSelectionModel setSelectedData(List<LocalMedia> list) {
        selected.clear();
        if (list != null) selected.addAll(list);
        return this;
    }

    private boolean multiple() {
        int max = mimeType == SelectMimeType.TYPE_VIDEO ? maxVideoSelectNum : maxSelectNum;
        return selectionMode != MODE_SINGLE && max > 1;
    }

    private Intent pickIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mimeType == SelectMimeType.TYPE_IMAGE ? "image/*" : mimeType == SelectMimeType.TYPE_VIDEO ? "video/*" : "*/*");
        if (mimeType == SelectMimeType.TYPE_ALL) i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple());
        return i;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PickFragment f = PickFragment.attach(selector.activity.getSupportFragmentManager());
        f.model = this;
        f.listener = listener;
        f.startActivityForResult(pickIntent(), PickFragment.PICK);
    }

    /** The activity gets the picker's answer in onActivityResult; PictureSelector.obtainSelectorList reads it. */
    public void forResult(int requestCode) {
        selector.activity.startActivityForResult(pickIntent(), requestCode);
    }

    /** The picked uris as LocalMedia, limited to the maximum; images go through the compress engine first. */
    void deliver(final PickFragment f, Intent data) {
        List<Uri> uris = PictureSelector.uris(data);
        // Surplus picks are dropped from the end of the list here, whereas the library's gallery
        // stops the user at the maximum.
        int max = multiple() ? Math.max(maxSelectNum, 1) : 1;
        while (uris.size() > max) uris.remove(uris.size() - 1);
        ContentResolver cr = selector.activity.getContentResolver();
        final ArrayList<LocalMedia> result = new ArrayList<>();
        final ArrayList<Uri> images = new ArrayList<>();
        for (Uri u : uris) {
            LocalMedia m = PictureSelector.media(u, cr);
            if (queryFilter != null && queryFilter.onFilter(m)) continue;
            result.add(m);
            if (m.getMimeType() == null || m.getMimeType().startsWith("image/")) images.add(u);
        }
        // Too few picks end as a cancel here, whereas the library's gallery keeps the user from
        // confirming below the minimum.
        if (uris.isEmpty() || result.size() < minSelectNum) {
            f.finish(null, selector.activity);
            return;
        }
        if (compressEngine == null || images.isEmpty()) {
            f.finish(result, selector.activity);
            return;
        }
        // finish runs once the engine has called back once for each image; srcPath is matched
        // against the uri string kept in path or realPath.
        final int[] left = {images.size()};
        compressEngine.onStartCompress(selector.activity, images, new OnKeyValueResultCallbackListener() {
            @Override
            public void onCallback(String srcPath, String resultPath) {
                for (LocalMedia m : result) {
                    if (srcPath != null && (srcPath.equals(m.getPath()) || srcPath.equals(m.getRealPath()))) {
                        m.setCompressPath(resultPath);
                    }
                }
                if (--left[0] == 0) f.finish(result, selector.activity);
            }
        });
    }

    public static class PickFragment extends Fragment {
        static final int PICK = 4711;
        PictureSelectionModel model;
        OnResultCallbackListener<LocalMedia> listener;

        static PickFragment attach(FragmentManager fm) {
            PickFragment f = (PickFragment) fm.findFragmentByTag(TAG);
            if (f == null) {
                f = new PickFragment();
                fm.beginTransaction().add(f, TAG).commitNow();
            }
            return f;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != PICK || model == null) return;
            if (resultCode != Activity.RESULT_OK) finish(null, requireActivity());
            else model.deliver(this, data);
        }

        void finish(ArrayList<LocalMedia> result, Activity activity) {
            if (listener != null) {
                if (result == null) listener.onCancel(); else listener.onResult(result);
            }
            model = null;
            listener = null;
        }
    }
}
