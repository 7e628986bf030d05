package com.jaltavel.baselibrary.utils.preview;

import android.os.Bundle;

import com.luck.picture.lib.PictureSelectorPreviewFragment;

/**
 * The media preview for one user's own pictures and videos. Each item carries its like info (as
 * JSON in the media's custom data); the fragment knows whose media it shows.
 */
public class CustomPreviewFragment extends PictureSelectorPreviewFragment {
    private static final String KEY_USER_ID = "userId";

    public static CustomPreviewFragment newInstance(long userId) {
        CustomPreviewFragment fragment = new CustomPreviewFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    public long getUserId() {
        Bundle args = getArguments();
        return args == null ? 0L : args.getLong(KEY_USER_ID);
    }
}
