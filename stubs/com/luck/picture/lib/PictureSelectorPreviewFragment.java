// Stand-in for PictureSelector (not served): the preview screen apps may extend; shows the media it is given.
package com.luck.picture.lib;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PictureSelectorPreviewFragment extends Fragment {
    protected final ArrayList<LocalMedia> mData = new ArrayList<>();
    protected int curPosition;

    public void setData(int position, ArrayList<LocalMedia> data) {
        curPosition = position;
        mData.clear();
        if (data != null) mData.addAll(data);
    }
}
