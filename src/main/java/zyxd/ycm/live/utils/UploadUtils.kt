/*
 * Uploads local files to, and downloads gift animation files from, an object storage bucket using
 * the Alibaba Cloud OSS Android SDK. Each public entry point first sets the shared
 * ClientConfiguration. Then, in a GlobalScope coroutine, it asks OssConfigLoader for the endpoint
 * and builds an OSSClient from it. That client goes to a private step that asks the loader for the
 * bucket name before the asynchronous put or get starts. The endpoint lookup must come first, and
 * an empty answer at either stage ends the chain with no callback. Upload results reach callers
 * only through UploadListener, while downloads write straight to app-private storage.
 */
package zyxd.ycm.live.utils

import account.AppConfig
import android.app.Activity
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import callback.StringCallback
import app.request.OssConfigLoader
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.AppLog
import app.media.NetworkChecker.NetworkHelper
import log.StringUtils

/**
 * A singleton, so conf and credentialProvider are shared by every upload and download that runs in
 * the process.
 */
object UploadUtils {

    private val TAG = "UploadUtils"

    /**
     * Built once, when the object is first used, from AppConfig's base URL. Every OSSClient
     * created here receives this same provider.
     */
    var credentialProvider: OSSCredentialProvider = OSSAuthCredentialsProvider(AppConfig.getBaseUrl() + "core/getDemoOssAuth")
    /**
     * One configuration instance is reused by every client. Each public method rewrites the same
     * four settings on it before building its client, so every client sees identical values.
     */
    var conf = ClientConfiguration()

    /**
     * 开始上传
     */
    private fun startUpload(
        mContext: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        resultListener: UploadListener,
        uid: Long
    ) {
        // Runs when OssConfigLoader answers with the bucket name. An empty name skips the whole
        // body, so the listener gets neither success nor failure.
        val callbackString = StringCallback { s ->
            if (!StringUtils.isEmpty(s)) {
                // The object key joins destPath, uid, an underscore and fileName. For example,
                // destPath "avatar/", uid 42 and fileName "a.jpg" give "avatar/42_a.jpg".
                Log.i(TAG, "startUpload fileType = $fileType")
                //简单上传，无指定参数
                //创建请求
                val put = PutObjectRequest(s, destPath + uid + "_" + fileName, srcPath)
                AppLog.log("startUpload BucketName:" + s)
                // The trace steps "开始上传 1", "2" and "3" mark, in order, the endpoint answer, the
                // client creation and the bucket answer.
                AppLog.trace("开始上传 3")
                // Only this variant checks connectivity, and it does so after the bucket lookup.
                // With no network the listener gets "网络异常" and no request is sent.
                if (!NetworkHelper.isNetworkConnected(mContext)) {
                    // 上传失败，无网络连接
                    resultListener.uploadFail("网络异常")
                    return@StringCallback
                }
                //实现上传进度回调
                put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
                    AppLog.log("currentSize: $currentSize totalSize: $totalSize")
                    AppLog.trace("开始上传 size:$currentSize")
                    // Progress reaches the listener only for fileType 1 or 2. Any other type
                    // uploads with no progress updates.
                    if (fileType == 2) {
                        AppLog.log("进度条")
                        resultListener.uploadProgress(currentSize, totalSize)
                    }
                    if (fileType == 1) {
                        resultListener.uploadProgress(currentSize, totalSize)
                    }
                }

                AppLog.log("start task")
                // Starts the put without blocking this callback. The SDK reports the outcome later
                // through onSuccess or onFailure.
                oss.asyncPutObject(
                    put,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            result: PutObjectResult
                        ) {
                            // The listener is called before logging, and it receives the caller's
                            // fileName and fileType rather than the full object key built above.
                            resultListener.uploadSuccess(fileName, fileType)
                            AppLog.trace("开始上传 onSuccess")
                            AppLog.log("UploadSuccess fileType = $fileType")
                            AppLog.log(result.eTag)
                            AppLog.logTag(TAG, result.requestId)
                        }

                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            AppLog.trace("开始上传 onFailure")
                            // 请求异常
                            AppLog.log("上传失败----->" + clientExcepion?.message)
                            clientExcepion?.printStackTrace()
                            // The library passes one of the two exceptions and null for the other. The
                            // listener receives the service exception's raw message as the failure
                            // text, or "网络异常" for a client error.
                            val failMessage = serviceException?.rawMessage ?: "网络异常"
                            resultListener.uploadFail(failMessage)
                            // 服务异常
                            serviceException ?: return
                            // Reached only for a service error, whose error code, request id, host
                            // id and raw message are logged.
                            Log.e(TAG, serviceException.errorCode)
                            Log.e(TAG, serviceException.requestId)
                            Log.e(TAG, serviceException.hostId)
                            Log.e(TAG, serviceException.rawMessage)
                        }
                    })
            }
        }
        // The bucket lookup starts only after the callback is built. Nothing is uploaded until the
        // loader answers.
        OssConfigLoader.getInstance()
            .fetchBucketName(mContext, uid, callbackString)
    }

    /**
     * Same two-stage flow as startUpload, without the connectivity check. The object key is
     * destPath + fileName with no uid prefix: "avatar/" and "a.jpg" give "avatar/a.jpg". uid is
     * still passed to the bucket lookup.
     */
    private fun startUpload2(
        mContext: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        resultListener: UploadListener,
        uid: Long
    ) {
        Log.i(TAG, "startUpload fileType = $fileType")
        val callbackString =
            StringCallback { s -> //简单上传，无指定参数
            //创建请求
                if (!StringUtils.isEmpty(s)) {
                    val put = PutObjectRequest(
                        s, destPath + fileName, srcPath
                    )
                    AppLog.log("startUpload2 BucketName:" + s)
                    //实现上传进度回调
                    put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
                        AppLog.log("currentSize: $currentSize totalSize: $totalSize")
                        // Only fileType 2 gets progress updates in this variant.
                        if (fileType == 2) {
                            AppLog.log("进度条")
                            resultListener.uploadProgress(currentSize, totalSize)
                        }


                        // Success here is reported from the completion callback below once the
                        // server confirms the put; the progress callback only logs it.
                        if (totalSize > 0) {
                            // Example: with totalSize 2048, "上传成功" is logged only on the callback
                            // where currentSize reaches 2048.
                            if (currentSize == totalSize) {
                                AppLog.log("上传成功")
                            }
                        } else {
                            // 上传失败
                            resultListener.uploadFail("图片上传失败")
                        }
                    }
                    AppLog.log("start task")
                    oss.asyncPutObject(
                        put,
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult
                            ) {
                                // As in startUpload, the listener gets fileName, not the key built
                                // from destPath.
                                resultListener.uploadSuccess(fileName, fileType)
                                AppLog.log("UploadSuccess fileType = $fileType")
                                AppLog.log(result.eTag)
                                AppLog.logTag(TAG, result.requestId)
                            }

                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientExcepion: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // 请求异常
                                AppLog.log("上传失败----->" + clientExcepion?.message)
                                clientExcepion?.printStackTrace()
                                // Failure text follows the same rule as in startUpload: the
                                // service error's raw message, or "网络异常" when there is none.
                                val failMessage = serviceException?.rawMessage ?: "网络异常"
                                resultListener.uploadFail(failMessage)
                                // 服务异常
                                serviceException ?: return
                                Log.e(TAG, serviceException.errorCode)
                                Log.e(TAG, serviceException.requestId)
                                Log.e(TAG, serviceException.hostId)
                                Log.e(TAG, serviceException.rawMessage)
                            }
                        })
                }
            }
        // The bucket lookup uses uid even though the key above does not include it.
        OssConfigLoader.getInstance()
            .fetchBucketName(mContext, uid, callbackString)
    }

    /**
     * Builds the uid-prefixed key like startUpload, but its progress and failure handling match
     * startUpload2, and it has no connectivity check.
     */
    private fun startUpload3(
        mContext: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        resultListener: UploadListener,
        uid: Long
    ) {
        Log.i(TAG, "startUpload fileType = $fileType")
        val callbackString =
            StringCallback { s -> //简单上传，无指定参数
            //创建请求
                if (!StringUtils.isEmpty(s)) {
                    // For example, destPath "img/", uid 7 and fileName "b.png" give the key
                    // "img/7_b.png".
                    val put = PutObjectRequest(
                        s, destPath + uid + "_" + fileName, srcPath
                    )
                    AppLog.log("startUpload3 BucketName:" + s)
                    //实现上传进度回调
                    put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
                        AppLog.log("currentSize: $currentSize totalSize: $totalSize")
                        // As in startUpload2, only fileType 2 forwards progress to the listener.
                        if (fileType == 2) {
                            AppLog.log("进度条")
                            resultListener.uploadProgress(currentSize, totalSize)
                        }


                        // Same rule as startUpload2: success is reported from the completion
                        // callback below, and a non-positive totalSize counts as failure.
                        if (totalSize > 0) {
                            if (currentSize == totalSize) {
                                AppLog.log("上传成功")
                            }
                        } else {
                            // 上传失败
                            resultListener.uploadFail("图片上传失败")
                        }
                    }
                    AppLog.log("start task")
                    oss.asyncPutObject(
                        put,
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult
                            ) {
                                // Success reaches the listener only from this completion callback,
                                // not from the progress callback.
                                resultListener.uploadSuccess(fileName, fileType)
                                AppLog.log("UploadSuccess fileType = $fileType")
                                AppLog.log(result.eTag)
                                AppLog.logTag(TAG, result.requestId)
                            }

                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientExcepion: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // 请求异常
                                AppLog.log("上传失败----->" + clientExcepion?.message)
                                clientExcepion?.printStackTrace()
                                // The service error's raw message is preferred; a client-only
                                // failure yields "网络异常".
                                val failMessage = serviceException?.rawMessage ?: "网络异常"
                                resultListener.uploadFail(failMessage)
                                // 服务异常
                                serviceException ?: return
                                Log.e(TAG, serviceException.errorCode)
                                Log.e(TAG, serviceException.requestId)
                                Log.e(TAG, serviceException.hostId)
                                Log.e(TAG, serviceException.rawMessage)
                            }
                        })
                }
            }
        // The put above starts only after this lookup returns a non-empty bucket name.
        OssConfigLoader.getInstance()
            .fetchBucketName(mContext, uid, callbackString)
    }

    /**
     * 上传
     */
    fun upload(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        resultListener: UploadListener,
        context: Activity?,
        uid: Long
    ) {
        // A null Activity returns before any work is done, and the listener is never called.
        if (context == null) return

        // 15 * 1000 milliseconds gives a 15-second connect timeout. The socket timeout below uses
        // the same value.
        conf.connectionTimeout = 15 * 1000

        // 等待接收数据
        conf.socketTimeout = 15 * 1000

        // 并发请求数
        conf.maxConcurrentRequest = 5

        // Lets the SDK retry a failed request up to two more times before reporting failure.
        conf.maxErrorRetry = 2

        // The coroutine only starts the endpoint lookup. Everything after happens inside loader
        // callbacks, so upload returns before anything is sent.
        GlobalScope.launch {
            val callbackString = StringCallback { s ->
                AppLog.trace("开始上传 1")
                // An empty endpoint stops here, and the listener is not notified.
                if (!StringUtils.isEmpty(s)) {
                    AppLog.trace("开始上传 2")
                    // A new client is built for every call, from the returned endpoint, the shared
                    // credential provider and conf.
                    val oss: OSS = OSSClient(context, s, credentialProvider, conf)
                    AppLog.trace("当前上传的图片的路径 上传成功：$s")
                    // Hands the client on for the bucket lookup, the connectivity check and the
                    // put.
                    startUpload(
                        context,
                        destPath,
                        fileName,
                        srcPath,
                        oss,
                        fileType,
                        resultListener,
                        uid
                    )
                }
            }
            // The same uid is passed to this endpoint lookup and again to the bucket lookup in
            // startUpload.
            OssConfigLoader.getInstance()
                .fetchOssEndPoint(context, uid, callbackString)

        }
    }

    /**
     * Same as upload, except that it takes a non-null Activity, records no trace steps and routes
     * to startUpload2, so the object key has no uid prefix.
     */
    fun upload2(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        resultListener: UploadListener,
        context: Activity,
        uid: Long
    ) {

        conf.connectionTimeout = 15 * 1000

        // 等待接收数据
        conf.socketTimeout = 15 * 1000

        // 并发请求数
        conf.maxConcurrentRequest = 5

        conf.maxErrorRetry = 2

        // Returns at once; the endpoint and bucket lookups and the put all happen later in
        // callbacks.
        GlobalScope.launch {
            val callbackString =
                StringCallback { s ->
                    if (!StringUtils.isEmpty(s)) {
                        // As in upload, each call builds its own OSSClient with the shared conf.
                        val oss: OSS = OSSClient(context, s, credentialProvider, conf)
                        startUpload2(
                            context,
                            destPath,
                            fileName,
                            srcPath,
                            oss,
                            fileType,
                            resultListener,
                            uid
                        )
                    }
                }
            OssConfigLoader.getInstance()
                .fetchOssEndPoint(context, uid, callbackString)
        }
    }

    /**
     * Same as upload2, but it routes to startUpload3, which gives the uid-prefixed key with
     * startUpload2's progress and failure handling.
     */
    fun upload3(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        resultListener: UploadListener,
        context: Activity,
        uid: Long
    ) {

        conf.connectionTimeout = 15 * 1000

        // 等待接收数据
        conf.socketTimeout = 15 * 1000

        // 并发请求数
        conf.maxConcurrentRequest = 5

        conf.maxErrorRetry = 2

        GlobalScope.launch {
            val callbackString =
                StringCallback { s ->
                    if (!StringUtils.isEmpty(s)) {
                        // An empty endpoint skips client creation, and the listener is never
                        // called.
                        val oss: OSS = OSSClient(context, s, credentialProvider, conf)
                        startUpload3(
                            context,
                            destPath,
                            fileName,
                            srcPath,
                            oss,
                            fileType,
                            resultListener,
                            uid
                        )
                    }
                }
            OssConfigLoader.getInstance()
                .fetchOssEndPoint(context, uid, callbackString)
        }
    }


    /**
     * Fetches the object for the given index from the bucket and stores it in the app's files
     * directory. It takes no listener, so the caller is not told whether the file arrived.
     */
    fun download(context: Activity, index: Int) {
        // Sets the same shared settings that the uploads use, before any client exists.
        conf.connectionTimeout = 15 * 1000

        // 等待接收数据
        conf.socketTimeout = 15 * 1000

        // 并发请求数
        conf.maxConcurrentRequest = 5

        conf.maxErrorRetry = 2

        GlobalScope.launch {
            val callbackString = StringCallback { s ->
                if (!StringUtils.isEmpty(s)) {
                    val oss: OSS = OSSClient(context, s, credentialProvider, conf)
                    downloadSvgaFile(oss, context, index)
                }
            }
            // Uses uid 0 for this endpoint lookup and again for the bucket lookup in
            // downloadSvgaFile.
            OssConfigLoader.getInstance()
                .fetchOssEndPoint(context, 0, callbackString)

        }
    }

    /**
     * Waits for the bucket name, then gets "gift/<index>.svga" and writes it to
     * "<filesDir>/gift/<index>.svga" only if every byte was read.
     */
    private fun downloadSvgaFile(oss: OSS, activity: Activity, index: Int) {
        val callbackString =
            StringCallback { s ->
                if (!StringUtils.isEmpty(s)) {
                    AppLog.log("downloadSvgaFile BucketName:" + s)
                    // For example, index 7 gives the object key "gift/7.svga".
                    val get = GetObjectRequest(s, "gift/$index.svga")
                    oss.asyncGetObject(
                        get,
                        object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) {
                                Log.i("downloadSvgaFile", "onSuccess=" + activity.filesDir.absolutePath)
                                // The whole object is buffered in memory, sized from the content
                                // length the server reports.
                                val contentLength = result!!.contentLength
                                val length = contentLength.toInt()
                                val buffer = ByteArray(length)
                                //通过IO流的方式来读取文件
                                var readSum = 0
                                // The loop ends when readSum reaches contentLength, the stream
                                // ends or a read fails; each read adds the bytes it returned to
                                // the offset so the next read fills the rest of the buffer.
                                while (readSum < contentLength) {
                                    try {
                                        // Each read asks only for the bytes still missing. With
                                        // contentLength 1000, reads of 600 and then 400 leave
                                        // readSum at 1000 and end the loop.
                                        val n = result.objectContent.read(buffer, readSum, length - readSum)
                                        // A negative count means the stream ended before
                                        // contentLength bytes arrived.
                                        if (n < 0) break
                                        readSum += n
                                    } catch (e: Exception) {
                                        OSSLog.logInfo(e.toString())
                                        break
                                    }
                                }
                                // The stream is closed after the loop whether it ended by
                                // completion, early end or exception.
                                try {
                                    result.objectContent.close()
                                } catch (e: Exception) {
                                    OSSLog.logInfo(e.toString())
                                }
                                // A short read, such as a stream ending at 600 of 1000 bytes,
                                // returns here. No file is written and any earlier copy is left as
                                // it was.
                                if (readSum < length) return
                                //将bytes 中的数据变成文件
                                val downFile = File(activity.filesDir.absolutePath + File.separator + "gift")
                                //如果目录不存在
                                if (!downFile.exists()) {
                                    // Creates only the single "gift" folder under filesDir.
                                    downFile.mkdir()
                                    Log.i(
                                        "downloadSvgaFile",
                                        "创建文件夹" + downFile.absolutePath
                                    )
                                }
                                try {
                                    // Opening the stream this way replaces any existing file of
                                    // the same name, so a completed download overwrites the older
                                    // copy.
                                    val fout = FileOutputStream(
                                        downFile.absolutePath + File.separator + index + ".svga"
                                    )
                                    fout.write(buffer)
                                    fout.close()
                                } catch (e: Exception) {
                                    // Errors opening or writing the file are only logged; nothing
                                    // is reported to the caller.
                                    OSSLog.logInfo(e.toString())
                                }
                            }

                            override fun onFailure(
                                request: GetObjectRequest?,
                                clientExcepion: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // A failed get is only logged. There is no retry and no file
                                // change.
                                Log.i("downloadSvgaFile", "onFailure=" + serviceException?.message)
                            }
                        }
                    )
                }
            }
        // The get starts only after this lookup returns a non-empty bucket name.
        OssConfigLoader.getInstance()
            .fetchBucketName(activity, 0, callbackString)
    }
}
