package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay

/** The video verification screen: told when the verification is accepted. */
interface ApproveView : LoadingDisplay {
    fun approveSuccess(any: Any)
}
