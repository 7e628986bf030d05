// Stand-in for PictureSelector (not served): the answer to a permission request the app made for the picker.
package com.luck.picture.lib.interfaces;

public interface OnRequestPermissionListener {
    void onCall(String[] permissionArray, boolean isResult);
}
