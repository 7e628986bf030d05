// Stand-in for PictureSelector (not served): the library's file provider, an AndroidX FileProvider.
package com.luck.picture.lib.basic;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
