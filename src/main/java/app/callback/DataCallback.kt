/*
 * Result callback extending TaskRewardView; every method has an empty default body, so
 * implementers override only the outcomes they handle.
 */
package app.callback

import com.jaltavel.baselibrary.bean.refreshHello2

interface DataCallback : TaskRewardView {

    fun onSuccess(code: Int, msg: String, dataRes: refreshHello2) {}

    fun onFailure(code: Int, msg: String) {}

    fun onFailureWithCode(code: Int, subCode: Int, msg: String) {}
}
