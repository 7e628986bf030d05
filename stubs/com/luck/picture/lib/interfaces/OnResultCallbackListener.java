// Stand-in for PictureSelector (not served): receives the picked media, or hears that the user cancelled.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
