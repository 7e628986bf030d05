/*
 * Handles the app-resource response: an AppResLoad payload is cached, then the URLs of its chat
 * and broadcast resources are collected into one list and passed to DownloadManager in a single
 * call. Any other payload is ignored.
 */
package zyxd.ycm.live.ui.fragment

import app.media.AppDataCache
import app.request.LoginCallbackAdapter
import com.jaltavel.baselibrary.bean.AppResLoad
import download.DownloadManager

internal class ResourceLoadCallback : LoginCallbackAdapter() {
    override fun onSuccess(data: Any?, msg: String?, rCode: Int, event: Int) {
        super.onSuccess(data, msg, rCode, event)
        val appRes = data as? AppResLoad
        appRes?.let {
            AppDataCache.saveAppRes(it)
            val url = mutableListOf<String>()
            // Each chat resource adds zero to two URLs, since url and url1 are each added only
            // when non-null. Each broadcast resource adds its url. For example, two chat entries,
            // one with both URLs and one with only url, plus one broadcast entry give four URLs.
            it.chatResourceList?.forEach { res ->
                res.url?.let(url::add)
                res.url1?.let(url::add)
            }
            it.broadcastResources?.forEach { res ->
                url.add(res.url)
            }
            DownloadManager.download(url)
        }

    }
}
