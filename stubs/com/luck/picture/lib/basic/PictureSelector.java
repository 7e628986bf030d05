// Stand-in for PictureSelector (not served): entry point of the media picker and preview.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a FragmentActivity for the picker and preview builders and turns picker answers into
 * LocalMedia, reading ClipData first and the single data uri otherwise.
 */
public final class PictureSelector {
    final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Context context) {
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("PictureSelector needs a FragmentActivity");
        }
        return new PictureSelector((FragmentActivity) context);
    }

    public static PictureSelector create(Activity activity) {
        return create((Context) activity);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity());
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(this, selectMimeType);
    }

    public PictureSelectionPreviewModel openPreview() {
        return new PictureSelectionPreviewModel(this);
    }

    /** The media the picker's answer carries (what forResult(requestCode) brings to onActivityResult). */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> out = new ArrayList<>();
        // Mime type stays null here because no ContentResolver is passed.
        for (Uri u : uris(data)) out.add(media(u, null));
        return out;
    }

    static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    static LocalMedia media(Uri u, ContentResolver cr) {
        LocalMedia m = new LocalMedia();
        m.setPath(u.toString());
        m.setRealPath("file".equals(u.getScheme()) ? u.getPath() : u.toString());
        m.setMimeType(cr == null ? null : cr.getType(u));
        return m;
    }
}
