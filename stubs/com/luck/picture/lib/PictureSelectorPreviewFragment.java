// Stand-in for PictureSelector (not served): the preview screen apps may extend; shows the media it is given (the
// current one, through the app's image engine) over the page on an opaque background, and back closes it.
package com.luck.picture.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PictureSelectorPreviewFragment extends DialogFragment {
    protected final ArrayList<LocalMedia> mData = new ArrayList<>();
    protected int curPosition;
    private ImageEngine imageEngine;

    public void setData(int position, ArrayList<LocalMedia> data, ImageEngine engine) {
        curPosition = position;
        mData.clear();
        if (data != null) mData.addAll(data);
        imageEngine = engine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView picture = new ImageView(inflater.getContext());
        picture.setBackgroundColor(Color.BLACK);
        imageEngine.loadImage(picture.getContext(), mData.get(curPosition).getPath(), picture);
        return picture;
    }
}
