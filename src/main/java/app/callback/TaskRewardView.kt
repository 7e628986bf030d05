package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.refreshHello2

/** The screens that take task rewards, set contact details or upload the real-person face. */
interface TaskRewardView : LoadingDisplay {
    fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds)

    fun setContactDetailsSuccess(code: Int, msg: String)

    fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: refreshHello2)
}
