package zyxd.ycm.live.utils

/**
 * Gives empty bodies to the upload success, failure and progress callbacks, so subclasses override
 * only the ones they need.
 */
open class SimpleUploadListener : UploadListener {
    override fun uploadSuccess(fileName: String, result: Int) {

    }


    override fun uploadFail(errMsg: String) {

    }

    override fun uploadProgress(current: Long, total: Long) {

    }
}
