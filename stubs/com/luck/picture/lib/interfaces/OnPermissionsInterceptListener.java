// Stand-in for PictureSelector (not served): lets the app ask for the picker's permissions itself.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionsInterceptListener {
    void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call);

    boolean hasPermissions(Fragment fragment, String[] permissionArray);
}
