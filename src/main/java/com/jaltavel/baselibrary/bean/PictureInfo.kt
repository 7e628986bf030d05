/*
 * Holds one non-null picture path string under the field name pic_path.
 */
package com.jaltavel.baselibrary.bean

data class PictureInfo(
    val pic_path: String
)
