/*
 * Holds one system message whose JSON body is parsed on first request into a SystemMsgDataBody and
 * cached in bodyBean for later calls.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import app.util.isNotEmptyOrNull
import app.media.JsonUtils
class SystemMessage {
    var uid: String = ""
    var userId: Long = 0
    var id: Int = 0
    var type: Int = 0
    var state: Int = 0
    var timeStamp: Long = 0
    var body: String? = null
    var bodyBean: com.jaltavel.baselibrary.bean.SystemMsgDataBody? = null
    var replyMessage: String = ""

    fun getBodyData(): com.jaltavel.baselibrary.bean.SystemMsgDataBody? {
        // Parses only when nothing is cached yet and body text is present. Otherwise it returns
        // the cached value, or null.
        if (bodyBean == null && body.isNotEmptyOrNull()) {
            // A parse failure is swallowed and leaves bodyBean null, so a later call tries again.
            runCatching {
                bodyBean = JsonUtils.fromJson(body!!, com.jaltavel.baselibrary.bean.SystemMsgDataBody::class.java)
            }
        }
        return bodyBean
    }
}
