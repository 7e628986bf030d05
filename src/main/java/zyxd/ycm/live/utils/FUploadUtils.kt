/*
 * Uploads local files to an OSS bucket and downloads gift animation files from it. Each public
 * entry point (upload, upload2, upload3, download) first writes the same timeout and retry values
 * into the shared conf. It then asks OssConfigLoader for an endpoint inside a GlobalScope
 * coroutine and builds an OSSClient with the shared credentialProvider. That client goes to a
 * worker, which fetches the bucket name and issues the async put or get. Upload results reach the
 * caller only through UploadListener as progress, success or failure. A blank endpoint or bucket
 * name ends the chain silently, with no listener call.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.util.Log

import app.request.OssConfigLoader

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.File
import java.io.FileOutputStream

import app.media.AppLog
import app.media.AppUtil2
import app.media.NetworkChecker

import app.chat3.ServerConfig

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FUploadUtils {
    /**
     * Tag used for the Log calls and for AppLog.logInfoWithKey in this object.
     */
    private val TAG = "UploadUtils"

    /**
     * Every OSSClient built here shares this one provider, which fetches credentials from the
     * server URL built below. The path is appended with no separator added. Because this is a var,
     * replacing it affects only clients created afterwards.
     */
    var credentialProvider: OSSCredentialProvider = OSSAuthCredentialsProvider(
        ServerConfig.applyServerDomain() + "core/getYiduiOssAuth"
    )

    /**
     * One mutable configuration is shared by every client. Each entry point overwrites the same
     * four fields before building a client, so the values are the same on every path.
     */
    var conf: ClientConfiguration = ClientConfiguration()

    /**
     * context  -> 上下文
     * destPath -> OSS上传路径
     * fileName -> 上传图片名称
     * */
    internal fun startUpload(
        context: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long
    ) {
        // The bucket name is fetched once per upload. If it comes back null or blank, nothing is
        // sent and the listener is never called.
        OssConfigLoader.getInstance().fetchBucketName(context, userId) { data: String? ->
            if (!AppUtil2.isNullString(data)) {
                Log.i(TAG, "startUpload fileType = $fileType")
                // The object key is destPath, then userId, then an underscore, then fileName. For
                // example, "img/", 42 and "a.jpg" give "img/42_a.jpg".
                val put = PutObjectRequest(data, destPath + userId + "_" + fileName, srcPath)
                AppLog.logInfo("startUpload BucketName:$data")
                AppLog.logFlow("开始上传 3")
                // The network check runs only after the bucket lookup. The return leaves this
                // lambda only, so an offline device gets "网络异常" and no request is made.
                if (!NetworkChecker.isNetworkOnline(context)) {
                    listener.uploadFail("网络异常")
                    return@fetchBucketName
                }
                // Progress reaches the listener only for fileType 1 and 2. Any other fileType
                // still uploads and reports success or failure, but never progress.
                put.setProgressCallback { request, currentSize: Long, totalSize: Long ->
                    //进度
                    AppLog.logInfo("currentSize: $currentSize totalSize: $totalSize")
                    AppLog.logFlow("开始上传 size:$currentSize")
                    if (fileType == 2) {
                        AppLog.logInfo("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }
                    if (fileType == 1) {
                        listener.uploadProgress(currentSize, totalSize)
                    }
                }
                AppLog.logInfo("start task")
                //开始上传
                oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        // 上传成功
                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                            // The listener gets the bare fileName and fileType, not the full key
                            // with destPath and userId.
                            listener.uploadSuccess(fileName, fileType)
                            AppLog.logFlow("开始上传 onSuccess")
                            AppLog.logInfo(
                                "UploadSuccess fileType = $fileType"
                            )
                            AppLog.logInfo(result.eTag)
                            AppLog.logInfoWithKey(TAG, result.requestId)
                        }

                        // 上传失败
                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            // 请求异常
                            AppLog.logFlow("开始上传 onFailure")
                            AppLog.logInfo("上传失败----->${clientExcepion?.message}")
                            clientExcepion?.printStackTrace()
                            // The library passes one of the two exceptions and null for the other. The
                            // listener receives the service exception's raw message, or "网络异常" for a
                            // client error. The client exception is only logged.
                            val msg =serviceException?.rawMessage ?: "网络异常"
                            listener.uploadFail(msg)
                            // 服务异常
                            serviceException ?: return
                            // These four fields are logged only when the server answered with an
                            // error. Client-side failures were logged above through the client
                            // exception.
                            Log.e(TAG, serviceException.errorCode)
                            Log.e(TAG, serviceException.requestId)
                            Log.e(TAG, serviceException.hostId)
                            Log.e(TAG, serviceException.rawMessage)
                        }
                    }
                )
            }
        }

    }

    /**
     * Works like startUpload, with three differences. It does no network check, it reports
     * progress only for fileType 2, and its key leaves out userId. For example, "img/" and "a.jpg"
     * give "img/a.jpg". Here userId is used only for the bucket lookup.
     */
    internal fun startUpload2(
        activity: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long
    ) {
        // This log runs before the bucket lookup, so it appears even when no upload follows.
        Log.i(TAG, "startUpload fileType = $fileType")
        OssConfigLoader.getInstance().fetchBucketName(activity, userId) { data: String? ->
            if (!AppUtil2.isNullString(data)) {
                // The key is destPath followed directly by fileName, with no user id part.
                val put2 = PutObjectRequest(data, destPath + fileName, srcPath)
                AppLog.logInfo("startUpload2 BucketName:$data")
                put2.setProgressCallback { request, currentSize: Long, totalSize: Long ->
                    AppLog.logInfo("currentSize: $currentSize totalSize: $totalSize")
                    // Only fileType 2 receives progress updates. Other types see only the final
                    // success or failure callback.
                    if (fileType == 2) {
                        AppLog.logInfo("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }
                    // Success is reported from onSuccess below, once the server confirms the
                    // put. A callback with totalSize 0 or less reports "图片上传失败" instead.
                    if (totalSize > 0) {
                        if (currentSize == totalSize) {
                            // This only logs that all bytes went out. The listener hears of
                            // success later, from onSuccess.
                            AppLog.logInfo("上传成功")
                        }
                    } else {
                        listener.uploadFail("图片上传失败")
                    }
                }
                AppLog.logInfo("start task")
                // 异步上传时可以设置进度回调
                //开始上传.异步上传
                oss.asyncPutObject(
                    put2,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        // 上传成功
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            result: PutObjectResult
                        ) {
                            // As in startUpload, the caller gets the bare fileName rather than the
                            // stored key.
                            listener.uploadSuccess(fileName, fileType)
                            AppLog.logInfo("UploadSuccess fileType = $fileType")
                            AppLog.logInfo(result.eTag)
                            AppLog.logInfoWithKey(TAG, result.requestId)
                        }

                        // 上传失败
                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            AppLog.logInfo("上传失败----->${clientExcepion?.message}")
                            clientExcepion?.printStackTrace()
                            // A null serviceException means a client-side error such as the
                            // network, reported as "网络异常". Otherwise the server's raw message is
                            // passed on.
                            val msg =serviceException?.rawMessage ?: "网络异常"
                            listener.uploadFail(msg)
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
    }

    /**
     * Same flow as startUpload2, but the key carries the userId prefix, as in startUpload. For
     * example, "img/", 42 and "a.jpg" give "img/42_a.jpg". No network check is made before
     * sending.
     */
    internal fun startUpload3(
        activity: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long
    ) {
        Log.i(TAG, "startUpload fileType = $fileType")
        OssConfigLoader.getInstance().fetchBucketName(activity, userId) { data: String? ->
            if (!AppUtil2.isNullString(data)) {
                // The key format matches startUpload, so both paths write to the same name for the
                // same inputs.
                val put2 = PutObjectRequest(data, destPath + userId + "_" + fileName, srcPath)
                AppLog.logInfo("startUpload3 BucketName:$data")
                put2.setProgressCallback { request, currentSize: Long, totalSize: Long ->
                    AppLog.logInfo("currentSize: $currentSize totalSize: $totalSize")
                    // Progress goes to the listener only for fileType 2.
                    if (fileType == 2) {
                        AppLog.logInfo("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }
                    // As in startUpload2, completion is reported from onSuccess, not from
                    // progress. A non-positive totalSize reports failure.
                    if (totalSize > 0) {
                        if (currentSize == totalSize) {
                            // This only logs. Completion reaches the listener through onSuccess.
                            AppLog.logInfo("上传成功")
                        }
                    } else {
                        listener.uploadFail("图片上传失败")
                    }
                }
                AppLog.logInfo("start task")
                // 异步上传时可以设置进度回调
                //开始上传.异步上传
                oss.asyncPutObject(
                    put2,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        // 上传成功
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            result: PutObjectResult
                        ) {
                            // The listener receives fileName without destPath or the userId
                            // prefix.
                            listener.uploadSuccess(fileName, fileType)
                            AppLog.logInfo("UploadSuccess fileType = $fileType")
                            AppLog.logInfo(result.eTag)
                            AppLog.logInfoWithKey(TAG, result.requestId)
                        }

                        // 上传失败
                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            AppLog.logInfo("上传失败----->${clientExcepion?.message}")
                            clientExcepion?.printStackTrace()
                            // The failure message is the server's raw message when there is one,
                            // or "网络异常" otherwise.
                            val msg =serviceException?.rawMessage ?: "网络异常"
                            listener.uploadFail(msg)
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
    }


    /**
     * Fetches gift/<index>.svga from the bucket and saves it in the app's files directory. No
     * result is passed back to the caller. The endpoint and bucket lookups use 0 as the user id.
     */
    fun download(context: Activity, index: Int) {
        //创建OSSClient实例
        conf.connectionTimeout = 15 * 1000         //连接超时
        conf.socketTimeout = 15 * 1000             //socket超时
        conf.maxConcurrentRequest = 5               //最大并发请求数
        conf.maxErrorRetry = 2                      //失败后最大重试次数
        // GlobalScope is not tied to the Activity's lifecycle. The Activity stays referenced until
        // the lookup and download callbacks finish, even after it is closed.
        GlobalScope.launch {
            OssConfigLoader.getInstance().fetchOssEndPoint(context, 0) { data: String? ->
                if (!AppUtil2.isNullString(data)) {
                    // A new client is built for each download, from the fetched endpoint, the
                    // shared credentials and conf.
                    val oss: OSS = OSSClient(
                        context, data,
                        credentialProvider,
                        conf
                    )
                    downloadSvgaFile(oss, context, index)
                }
            }
        }

    }

    /**
     * Entry point for uploads keyed with the user id. It uses startUpload, which also checks the
     * network and reports progress for fileType 1 and 2.
     */
    fun upload(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        activity: Activity?,
        userId: Long
    ) {
        // A null activity returns at once, and the listener is never called.
        if (activity == null) {
            return
        }
        //创建OSSClient实例
        conf.connectionTimeout = 15 * 1000         //连接超时
        conf.socketTimeout = 15 * 1000             //socket超时
        conf.maxConcurrentRequest = 5               //最大并发请求数
        conf.maxErrorRetry = 2                      //失败后最大重试次数
        GlobalScope.launch {
            // The userId is passed to the endpoint lookup as well as to the later bucket lookup
            // and the key.
            OssConfigLoader.getInstance().fetchOssEndPoint(activity, userId) { data: String? ->
                AppLog.logFlow("开始上传 1")
                if (!AppUtil2.isNullString(data)) {
                    AppLog.logFlow("开始上传 2")
                    // A fresh client is created for each upload. Nothing here caches or shuts it
                    // down.
                    val oss: OSS = OSSClient(activity, data, credentialProvider, conf)
                    AppLog.logFlow("当前上传的图片的路径 上传成功：$data")
                    startUpload(
                        activity, destPath,
                        fileName, srcPath, oss, fileType, listener, userId
                    )
                }
            }
        }
    }

    /**
     * Entry point for uploads without the user id in the key, through startUpload2. Unlike upload,
     * it takes a non-null Activity, so it has no null guard.
     */
    fun upload2(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long
    ) {
        //创建OSSClient实例
        conf.connectionTimeout = 15 * 1000         //连接超时
        conf.socketTimeout = 15 * 1000             //socket超时
        conf.maxConcurrentRequest = 5               //最大并发请求数
        conf.maxErrorRetry = 2                      //失败后最大重试次数
        GlobalScope.launch {
            // If the endpoint is null or blank, nothing is uploaded and the listener is not told.
            OssConfigLoader.getInstance().fetchOssEndPoint(context, userId) { data: String? ->
                if (!AppUtil2.isNullString(data)) {
                    val oss: OSS = OSSClient(context, data, credentialProvider, conf)
                    // Takes startUpload2's key format (no user id prefix).
                    startUpload2(context, destPath, fileName, srcPath, oss, fileType, listener,userId)
                }
            }
        }
    }

    /**
     * Entry point that keys uploads with the user id, through startUpload3. It reports progress
     * only for fileType 2 and makes no network check.
     */
    fun upload3(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long
    ) {
        //创建OSSClient实例
        conf.connectionTimeout = 15 * 1000         //连接超时
        conf.socketTimeout = 15 * 1000             //socket超时
        conf.maxConcurrentRequest = 5               //最大并发请求数
        conf.maxErrorRetry = 2                      //失败后最大重试次数
        GlobalScope.launch {
            // If the endpoint lookup returns nothing usable, nothing is uploaded and the listener
            // is not called.
            OssConfigLoader.getInstance().fetchOssEndPoint(context, userId) { data: String? ->
                if (!AppUtil2.isNullString(data)) {
                    val oss: OSS = OSSClient(context, data, credentialProvider, conf)
                    // Takes startUpload3's key format (user id prefix).
                    startUpload3(context, destPath, fileName, srcPath, oss, fileType, listener,userId)
                }
            }
        }
    }

    /**
     * Downloads gift/<index>.svga and writes it to filesDir/gift/<index>.svga. For example, index
     * 7 reads "gift/7.svga" and writes ".../gift/7.svga". The bucket lookup uses 0L as the user
     * id.
     */
    internal fun downloadSvgaFile(oss: OSS, context: Activity, index: Int) {
        OssConfigLoader.getInstance().fetchBucketName(context, 0L) { data: String? ->
            if (!AppUtil2.isNullString(data)) {
                AppLog.logInfo("downloadSvgaFile BucketName:$data")
                // The object key is built from index alone, so each index maps to exactly one file
                // in the gift folder.
                val get = GetObjectRequest(data, "gift/$index.svga")
                oss.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                    override fun onSuccess(
                        request: GetObjectRequest?,
                        result: GetObjectResult?
                    ) {
                        Log.i(
                            "downloadSvgaFile",
                            "onSuccess=" + context.filesDir.absolutePath
                        )
                        // 请求成功
                        val contentLength = result!!.contentLength
                        // The whole object is held in memory. The buffer is sized from the content
                        // length the server reported.
                        val buf = ByteArray(contentLength.toInt())
                        var len = 0
                        // A single read may return fewer bytes than asked for, so the loop
                        // continues until len reaches contentLength. For example, with a length of
                        // 1000, reads of 600 and then 400 leave len at 1000 and end the loop.
                        while (len < contentLength) {
                            try {
                                val read: Int = result.objectContent.read(buf, len, contentLength.toInt() - len)
                                // 数据提前结束时停止读取
                                if (read < 0) {
                                    // A negative read means the stream ended before contentLength
                                    // bytes arrived.
                                    break
                                }
                                len += read
                            } catch (e: Exception) {
                                OSSLog.logInfo(e.toString())
                                // A read error stops the loop. The check after closing then skips
                                // the write, because len is short.
                                break
                            }
                        }
                        try {
                            // The stream is closed whether the read finished or stopped early. A
                            // failure to close is only logged.
                            result.objectContent.close()
                        } catch (e: Exception) {
                            OSSLog.logInfo(e.toString())
                        }
                        // A download cut short writes no file.
                        if (len < contentLength) return
                        val dirName = "gift"
                        val dir = File(context.filesDir.absolutePath + File.separator + dirName)
                        // mkdir creates only the "gift" level, which relies on filesDir already
                        // existing.
                        if (!dir.exists()) {
                            dir.mkdir()
                            Log.i(
                                "downloadSvgaFile",
                                "创建文件夹" + dir.absolutePath
                            )
                        }
                        try {
                            // Opening the stream this way replaces any existing file with the same
                            // index. A write error is only logged, and the caller is not told.
                            val fos = FileOutputStream(dir.absolutePath + File.separator + index + ".svga")
                            fos.write(buf)
                            fos.close()
                        } catch (e: Exception) {
                            OSSLog.logInfo(e.toString())
                        }
                    }

                    // A failed download is only logged, and no file is written. Any retrying is
                    // limited to what conf.maxErrorRetry gives the client.
                    override fun onFailure(
                        request: GetObjectRequest?,
                        clientExcepion: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // 请求异常
                        Log.i(
                            "downloadSvgaFile",
                            "onFailure=" + serviceException?.message
                        )
                    }
                })
            }
        }
    }

}
