/*
 * Saves a drawable resource as a JPEG in the public Pictures/image directory after requesting
 * storage permissions. saveResourceToGallery asks through PermissionHelper. The result reaches
 * onStoragePermissionResult, which decodes the resource and calls saveBitmap. saveBitmap writes
 * the file and broadcasts a media scan so the gallery lists it. The callback receives 1 after a
 * write and 0 when the directory cannot be created.
 */
package app.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltavel.baselibrary.callback.CallBackObj;

import java.io.File;
import java.io.FileOutputStream;

import app.media.ErrorToast;

public abstract class ImageSaver {
    private static void scanMediaFile(Activity activity, String imagePath) {
        try {
            // The success toast is shown only after the scan broadcast has been sent.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File file = new File(imagePath);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            activity.sendBroadcast(intent);
            ErrorToast.showErrorToast("保存成功！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onStoragePermissionResult(AppCompatActivity activity, int imageResId, CallBackObj callback, Object granted) {
        // granted is the Boolean that PermissionHelper passes from the combined permission result.
        if (!(Boolean) granted) {
            ErrorToast.showErrorToast("保存失败，未授予读写权限");
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), imageResId);
            saveBitmap(activity, bitmap, callback);
        }
    }

    public static void saveResourceToGallery(AppCompatActivity activity, int imageResId, CallBackObj callback) {
        PermissionHelper.requestPermissions(activity,
                granted -> onStoragePermissionResult(activity, imageResId, callback, granted),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void saveBitmap(Activity activity, Bitmap bitmap, CallBackObj callback) {
        // The file name is the current time in milliseconds plus ".jpg".
        String fileName = System.currentTimeMillis() + ".jpg";
        String picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "image";
        File picDirFile = new File(picDir);
        boolean create = false;

        if (!picDirFile.exists()) {
            // create ends up true only when the directory was missing and mkdirs failed; an
            // existing directory leaves it false.
            create = !picDirFile.mkdirs();
        }

        if (create) {
            ErrorToast.showErrorToast("创建存储目录失败！");
            if (callback != null) callback.onBack(0);
        } else {
            try {
                File file = new File(picDirFile, fileName);
                String path = file.getAbsolutePath();

                // Try-with-resources closes the stream before the media scan, so the file is
                // complete when scanned. Quality 100 is the highest JPEG setting.
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }

                scanMediaFile(activity, path);

                if (callback != null) callback.onBack(1);
            } catch (Exception e) {
                // When writing fails, the exception is printed and the callback is not called.
                e.printStackTrace();
            }
        }
    }
}
