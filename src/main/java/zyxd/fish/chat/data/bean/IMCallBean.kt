/*
 * Models one audio or video call signalling message and turns it into values for display. The raw
 * JSON in data is parsed on demand into an IMCallDataBean and cached in dataBean, which every
 * derived getter reads. eventType combines actionType with hangup and busy checks on that payload.
 * callDesc maps the resulting event code to a label, and calledTimeFormat turns the call_end
 * seconds into a clock-style string. Getters that find no parsed payload fall back to -1, 0 or
 * false.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import app.chat2.ImLog
import com.google.gson.Gson

/**
 * 音视频消息
 */
class IMCallBean {
    private var inviter: String? = null
    private var businessID: String? = null
    /**
     * Signalling action code that eventType translates into an event code.
     */
    private var actionType = 0
    private var inviteID: String? = null

    fun getInviter(): String? {
        return inviter
    }

    private var inviteeList: List<String>? = null
    /**
     * Raw JSON payload, read only through getDataBean.
     */
    private var data: String? = null
    private var timeout = 0
    private var onlineUserOnly = false
    private var dataBean: IMCallDataBean? = null

    /**
     * Caches the first non-null parse of data in dataBean and returns it on later calls. When data
     * is null or empty it returns null, so every caller checks for null.
     */
    private fun getDataBean(): IMCallDataBean? {
        if (dataBean != null) {
            return dataBean
        }
        if (!TextUtils.isEmpty(data)) {
            dataBean = Gson().fromJson(data, IMCallDataBean::class.java)
        }
        if (dataBean == null) {
            IMCallDataBean()
        }
        return dataBean
    }

    // 0 发起，1 接听，2 取消，3 未接听，4 挂断，5 拒绝，6 忙线未接听，-1 其他
    val eventType: Int
        get() {
            // actionType 1 to 5 map straight to event codes; for example, actionType 4 gives 5,
            // refused. Other values fall through to the payload checks, with hangup tested before
            // busy.
            if (actionType == 1) {
                // 发起通话
                return 0
            } else if (actionType == 2) {
                // 已取消
                return 2
            } else if (actionType == 3) {
                // 已接听
                return 1
            } else if (actionType == 4) {
                // 已拒绝
                return 5
            } else if (actionType == 5) {
                // 未接听
                return 3
            } else if (isHangup) {
                return 4
            } else if (isBusy) {
                return 6
            }
            return -1
        }

    val calledType: Int
        get() {
            dataBean = getDataBean()
            return if (dataBean != null) {
                // call_type from the payload, or -1 when nothing was parsed.
                dataBean!!.call_type
            } else -1
        }

    /**
     * Any calledType other than 1 or 3 counts as video, including -1 when there is no payload.
     */
    fun isCalledVideo(): Boolean {
        val calledType = calledType
        return if (calledType == 1 || calledType == 3) {
            false
        } else true
    }

    // 通话时长（秒）
    val calledTime: Int
        get() {
            dataBean = getDataBean()
            return if (dataBean != null) {
                // Call length in seconds; -1 means no parsed payload.
                dataBean!!.call_end
            } else -1
        }
    val callDesc: String
        get() = when (eventType) {
            0 -> {
                "发起通话"
            }
            2 -> {
                "已取消"
            }
            1 -> {
                "已接听"
            }
            5 -> {
                "已拒绝"
            }
            3 -> {
                "未接通"
            }
            6 -> {
                "忙线未接听"
            }
            else -> {
                ""
            }
        }

    //   显示通话时长（秒）
    //   00:00格式
    val calledTimeFormat: String
        get() {
            // 获取时间
            val time = calledTime
            ImLog.log("当前的通话时长：" + time + "_" + formatTime(time))
            // The -1 marker for a missing payload gives an empty string instead of a time.
            return if (time != -1) {
                formatTime(time)
            } else {
                ""
            }
        }

    //   总时长（秒）
    //   返回格式 00:00
    private fun formatTime(time: Int): String {
        // Under a minute the result is padded as 00:ss, so 7 becomes 00:07.
        return if (time < 60) {
            if (time < 10) {
                "00:0$time"
            } else {
                "00:$time"
            }
        } else if (time < 3600) {
            // Under an hour the result is mm:ss; for example, 125 gives min 2 and sec 5, producing
            // 02:05.
            val min = time / 60
            val sec = time - min * 60
            ImLog.log("当前的通话时长:" + min + "_" + sec)
            return ((if (min < 10) "0$min" else "" + min) + ":"
                    + (if (sec < 10) "0$sec" else "" + sec))
        } else {
            val hour = time / 3600
            var minSec = time - hour * 3600
            val min = minSec / 60
            minSec -= min * 60
            hour.toString() + ":" +
                    if (min < 10) {
                        "0$min"
                    } else {
                        min.toString() + ""
                    } + ":" +
                    if (minSec < 10) {
                        "0$minSec"
                    } else {
                        minSec.toString() + ""
                    }
        }
    }

    //   是否忙线未接听
    private val isBusy: Boolean
        private get() {
            dataBean = getDataBean()
            if (dataBean != null) {
                val data = dataBean!!.data
                if (data != null) {
                    // Busy only when the payload message equals lineBusy.
                    return "lineBusy" == data.message
                }
            }
            return false
        }

    //   是否已挂断
    private val isHangup: Boolean
        private get() {
            dataBean = getDataBean()
            if (dataBean != null) {
                val data = dataBean!!.data
                // A hangup cmd counts, and so does any call_end other than -1. A recorded duration
                // alone therefore marks the call as hung up, and eventType then never reaches the
                // busy check.
                if (data != null && "hangup" == data.cmd) {
                    return true
                }
                return dataBean!!.call_end != -1
            }
            return false
        }

    //   收入类型
    val income: Int
        get() {
            dataBean = getDataBean()
            if (dataBean != null) {
                val data = dataBean!!.data
                if (data != null) {
                    // Stays -1 when there is no payload or no nested data.
                    return data.income
                }
            }
            return -1
        }

    //   收入亲密度
    val intimacy: Long
        get() {
            dataBean = getDataBean()
            if (dataBean != null) {
                val data = dataBean!!.data
                if (data != null) {
                    return data.intimacy
                }
            }
            // Defaults to 0, unlike income and incomeUserId, which default to -1.
            return 0
        }

    val incomeUserId: Long
        get() {
            dataBean = getDataBean()
            if (dataBean != null) {
                val data = dataBean!!.data
                if (data != null) {
                    return data.incomeUserId
                }
            }
            return -1
        }
}
