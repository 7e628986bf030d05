/*
 * Builds a list of candidate API domains and switches the app's base URL to one that resolves to
 * an allowed IP. start reads the list from a remote config file on a background thread, or from
 * the last saved copy when the download is empty, and marks each entry usable or not through
 * resolveHost. The running flag stops overlapping runs and is cleared on every exit path of the
 * worker. Results reach callers through the optional callback, run via runOnSingleThread, and an
 * EventDomainState event. applyDomain stores the chosen domain and resets networking, splash and
 * init state; items is shared with getItems.
 */
package app.live

import android.text.TextUtils
import app.media.AppLog
import app.media.AppPrefs
import app.media.CacheStore
import app.media.JsonUtils
import app.model.EventDomainState
import app.util.runOnSingleThread
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.ChangeNetInfo
import com.jaltavel.baselibrary.bean.ChangeNetItem
import org.greenrobot.eventbus.EventBus
import app.chat3.ServerConfig
import app.chat3.SplashManager
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.HttpDownloader
import zyxd.ycm.live.utils.NetHelper
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean

class DomainSwitcher {
    /**
     * Set when a run starts and cleared when it ends; start returns at once while it is set.
     */
    private val running = AtomicBoolean(false)
    /**
     * Cleared and refilled by each run inside synchronized(items).
     */
    private val items = ArrayList<ChangeNetItem>()
    private var thread: Thread? = null

    /**
     * Returns an empty string for an unknown host, which the usability check treats as unusable.
     */
    private fun resolveHost(domain: String): String =
        try {
            val ip = InetAddress.getByName(domain).hostAddress
            AppLog.logPrint("当前的信息ip地址信息协议：$ip")
            ip
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            AppLog.logPrint("当前的信息ip地址信息协议,失败：")
            ""
        }

    /**
     * A null item is ignored. Otherwise the domain is written to the cache store, AppPrefs and
     * ServerConfig, and then networking, splash and init are reset in that order.
     */
    fun applyDomain(item: ChangeNetItem?) {
        item ?: return
        AppLog.logPrint("当前正在返回的数据信息啊网络切换:${item.formalDomain}")
        CacheStore.put("key_change_net_domain", item.domain)
        CacheStore.put("key_change_net_complete_domain", item.formalDomain)
        AppLog.logPrint("网络请求 changeNet:${item.formalDomain}")
        AppPrefs.baseUrl = item.formalDomain
        ServerConfig.changedDomain = item.formalDomain
        NetHelper.reset(item.formalDomain, 4)
        SplashManager.getInstance().reset(ActivityUtils.getTopActivity())
        AppInit.getInstance().resetInit()
    }

    /**
     * Clearing the flag lets a new start begin even if the old thread is still finishing.
     */
    fun cancel() {
        try {
            running.set(false)
            thread?.interrupt()
            thread = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the list itself, so its contents change when a later run clears and refills it.
     */
    fun getItems(): List<ChangeNetItem> = items

    fun start() {
        start(null)
    }

    fun start(callback: (() -> Unit)?) {
        // On a dev server nothing runs and the callback is not invoked; the same holds for a run
        // already in progress.
        if (ServerConfig.isDevServer()) return
        if (running.get()) return
        try {
            thread?.let {
                it.interrupt()
                thread = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        running.set(true)
        val t = Thread {
            synchronized(items) {
                items.clear()
                var domainsStr = HttpDownloader().downloadFiles(
                    "https://storage.example/res/system/domain-node/prod/cfg.json"
                )
                // Tracks the source, because the saved copy is a ChangeNetInfo wrapper whose
                // entries already have formalDomain set, while the download is a bare list.
                var readSuccessByCache = false
                if (TextUtils.isEmpty(domainsStr)) {
                    domainsStr = AppPrefs.changeNetInfo
                    readSuccessByCache = true
                }
                if (TextUtils.isEmpty(domainsStr)) {
                    running.set(false)
                    runOnSingleThread { callback?.invoke() }
                    EventBus.getDefault().post(EventDomainState(false))
                    return@Thread
                }
                try {
                    if (readSuccessByCache && !TextUtils.isEmpty(domainsStr)) {
                        val entity = JsonUtils.fromJsonClass(domainsStr, ChangeNetInfo::class.java)
                        val cached = entity?.items
                        if (cached != null && cached.isNotEmpty()) {
                            items.addAll(cached)
                        }
                    } else {
                        val domains = JsonUtils.fromJsonClass(domainsStr, MutableList::class.java)
                        for (o in domains ?: emptyList<Any?>()) {
                            if (o != null) {
                                val str = JsonUtils.toJsonWithNulls(o)
                                val domain = JsonUtils.fromJsonClass(str, ChangeNetItem::class.java) ?: continue
                                domain.formalDomain = domain.https_protocol_header + domain.domain + File.separator
                                items.add(domain)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    running.set(false)
                    runOnSingleThread { callback?.invoke() }
                    EventBus.getDefault().post(EventDomainState(false))
                    return@Thread
                }
                // Only a freshly downloaded, non-empty list is saved, so a list read from the
                // cache is never written back.
                if (!readSuccessByCache && items.size > 0) {
                    val changeNetInfo = ChangeNetInfo(ArrayList(items))
                    val sDatas = JsonUtils.toJsonWithNulls(changeNetInfo)
                    AppPrefs.changeNetInfo = sDatas
                }
                if (items.size <= 0) {
                    running.set(false)
                    runOnSingleThread { callback?.invoke() }
                    EventBus.getDefault().post(EventDomainState(false))
                    return@Thread
                }
                // The domain in current use is matched against formalDomain, not the bare domain.
                val currentUsingDomain = AppPrefs.requestDomain
                var useItem: ChangeNetItem? = null
                try {
                    // The copy holds the same item objects, so the isUseful flags set here are
                    // also visible through items.
                    val temp = ArrayList<ChangeNetItem>().apply { addAll(items) }
                    for (i in temp.indices) {
                        val domain = temp[i]
                        AppLog.logPrint("当前正在返回的数据信息啊网络切换：$domain.domain")
                        val ip = resolveHost(domain.domain)
                        // An entry is usable only when its host resolves and the IP appears in its
                        // legal_ip.
                        domain.isUseful = !TextUtils.isEmpty(ip) && domain.legal_ip.contains(ip)
                        temp[i] = domain
                        if (TextUtils.equals(currentUsingDomain, domain.formalDomain)) {
                            useItem = domain
                        }
                    }
                    // The current domain is kept if it is usable. Otherwise the first usable entry
                    // in list order is chosen.
                    if (useItem == null || !useItem!!.isUseful) {
                        for (domain in temp) {
                            if (domain.isUseful) {
                                useItem = domain
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@Thread
                } finally {
                    running.set(false)
                    runOnSingleThread { callback?.invoke() }
                }
                if (useItem != null && useItem!!.isUseful) {
                    // The switch is applied only when AppInit.domainFail is set. Otherwise success
                    // is reported without changing the domain.
                    if (AppInit.domainFail) {
                        applyDomain(useItem)
                    }
                    EventBus.getDefault().post(EventDomainState(true))
                } else {
                    EventBus.getDefault().post(EventDomainState(false))
                }
            }
        }
        // Stored before starting, so cancel or a later start can interrupt it.
        thread = t
        try {
            t.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
