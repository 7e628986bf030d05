/*
 * Callbacks for upload results. Every method has an empty default, so implementers override only
 * what they need.
 */
package zyxd.ycm.live.utils

interface UploadListener {
    fun uploadSuccess(fileName: String, errorCode: Int) {}
    fun uploadFail(errMsg: String) {}
    fun uploadProgress(progress: Long, max: Long) {}
}
