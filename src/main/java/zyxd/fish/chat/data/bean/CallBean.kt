/*
 * Interprets one call record: the JSON string in data is parsed once with Gson into a CallDataBean
 * and cached in dataBean, and every derived property reads that cache. getEventType turns
 * actionType, or failing that the parsed hangup and busy markers, into an event code. callDesc
 * maps that code to display text, and getCalledTimeFormat turns the call length into a clock
 * string.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import com.google.gson.Gson
import app.media.AppLog

class CallBean {

    private var data: String? = null //json字符串
    private var businessID //通话类型
            : String? = null
    private var onlineUserOnly = false
    var inviter //发起者id
            : String? = null
        private set
    private var timeout = 0
    private var actionType = 0 //动作类型
    private var dataBean //data 的数据
            : CallDataBean? = null
    private var inviteID: String? = null
    private var inviteeList: List<String>? = null

    //通话时长，小于0无通话
    val calledTime: Int
        get() {
            // Every getter goes through getDataBean, so the JSON is parsed on first access and the
            // cached bean is reused afterwards.
            dataBean = getDataBean()
            // Falls back to -1 when nothing was parsed, and getCalledTimeFormat treats -1 as no
            // duration.
            return dataBean?.call_end ?: -1
        }
    val income: Int
        get() {
            dataBean = getDataBean()
            // Both the bean and its nested data must be present; otherwise -1 is returned.
            return if (dataBean != null) {
                if (dataBean!!.data != null) {
                    dataBean!!.data!!.income
                } else -1
            } else -1
        }
    val incomeUserId: Long
        get() {
            dataBean = getDataBean()
            return if (dataBean != null) {
                if (dataBean!!.data != null) {
                    dataBean!!.data!!.incomeUserId
                } else -1.toLong()
            } else -1.toLong()
        }
    val intimacy: Long
        get() {
            dataBean = getDataBean()
            // Unlike income and incomeUserId, a missing bean or nested data yields 0 rather than
            // -1.
            return if (dataBean != null) {
                if (dataBean!!.data != null) {
                    dataBean!!.data!!.intimacy
                } else 0.toLong()
            } else 0.toLong()
        }
    val calledType: Int
        get() {
            dataBean = getDataBean()
            return dataBean?.call_type ?: -1
        }

    //判断媒体类型
    val isCalledVideo: Boolean
        get() {
            val type = calledType
            // Only types 1 and 3 count as audio; anything else, including -1 when nothing was
            // parsed, is reported as video.
            return !(type == 1 || type == 3)
        }

    // Parses data lazily; stays null when nothing could be parsed
    private fun getDataBean(): CallDataBean? {
        // Once a parse has succeeded, the cached bean is returned and the string is not parsed
        // again.
        if (dataBean != null) {
            return dataBean
        }
        // A null or empty string skips parsing and leaves dataBean null, so every caller must
        // handle a null result.
        if (!TextUtils.isEmpty(data)) {
            dataBean = Gson().fromJson(data, CallDataBean::class.java)
        }
        if (dataBean == null) {
            CallDataBean()
        }
        return dataBean
    }

    /**
     * actionType is checked first, so the hangup and busy markers decide the code only when
     * actionType is outside 1 to 5; for example, actionType 0 with cmd "hangup" gives 4, and with
     * none of these markers the result is -1.
     */
    fun getEventType(): Int {
        if (actionType == 1) {
            return 0 //发起通话
        }
        if (actionType == 2) {
            return 2 //已取消
        }
        if (actionType == 3) {
            return 1 //已接听
        }
        if (actionType == 4) {
            return 5 //已拒绝
        }
        if (actionType == 5) {
            return 3 //未接通
        }
        if (isHangup) {
            return 4 //已挂断
        }
        return if (isBusy) 6 else -1 //繁忙
    }

    private val isHangup: Boolean
        get() {
            dataBean = getDataBean()
            if (dataBean != null) {
                // A hangup is either an explicit hangup cmd or any call_end other than -1.
                return if (dataBean!!.data != null && "hangup" == dataBean!!.data!!.cmd) {
                    true
                } else dataBean!!.call_end != -1
            }
            return false
        }

    private val isBusy: Boolean
        private get() {
            dataBean = getDataBean()
            if (dataBean != null) {
                if (dataBean!!.data != null) {
                    // Busy only when the nested message equals lineBusy; cmd is not looked at
                    // here.
                    return "lineBusy" == dataBean!!.data!!.message
                }
            }
            return false
        }

    /**
     * Below an hour the result is mm:ss with two-digit padding, for example 75 gives 01:15. From
     * an hour on, the hour is unpadded, for example 3725 gives 1:02:05.
     */
    private fun formatTime(sec: Int): String {
        var timeCount = ""
        if (sec < 60) {
            if (sec < 10) {
                timeCount = "00:0$sec"
            } else {
                timeCount = "00:$sec"
            }
        } else if (sec < 3600) {
            val minute = sec / 60
            val second = sec - minute * 60
            AppLog.logInfo("当前的通话时长:" + minute + "_" + second)
            if (minute < 10) {
                timeCount = "0$minute"
            } else {
                timeCount = "" + minute
            }
            timeCount += ":"
            if (second < 10) {
                timeCount += "0$second"
            } else {
                timeCount += "" + second
            }
        } else {
            val hour = sec / 3600
            timeCount = "$hour:"
            val minute = (sec - hour * 3600) / 60
            val second = sec - hour * 3600 - minute * 60
            if (minute < 10) {
                timeCount += "0$minute"
            } else {
                timeCount += "" + minute
            }
            timeCount += ":"
            if (second < 10) {
                timeCount += "0$second"
            } else {
                timeCount += "" + second
            }
        }
        return timeCount
    }

    fun getCalledTimeFormat(): String {
        val calledTime = calledTime
        AppLog.logInfo("当前的通话时长：" + calledTime + "_" + formatTime(calledTime))
        // formatTime also runs on -1 in the log line above, but the returned text is empty when no
        // duration exists.
        return if (calledTime != -1) formatTime(calledTime) else ""
    }

    val callDesc: String
        get() {
            val eventType = getEventType() //判断其事件类型
            // Code 4 (hangup) has no branch here, so hung-up calls and the -1 case both yield an
            // empty string.
            return if (eventType == 0) {
                "发起通话"
            } else if (eventType == 2) {
                "已取消"
            } else if (eventType == 1) {
                "已接听"
            } else if (eventType == 5) {
                "已拒绝"
            } else if (eventType == 3) {
                "未接通"
            } else if (eventType == 6) {
                "忙线未接听"
            } else {
                ""
            }
        }
}
