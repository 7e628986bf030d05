/*
 * Pairs an index with a V2TIMMessage, both private and without getters.
 */
package eventmodel

import com.tencent.imsdk.v2.V2TIMMessage

class TimMessageEvent(
    private var index: Int,
    private var timMessage: V2TIMMessage
)
