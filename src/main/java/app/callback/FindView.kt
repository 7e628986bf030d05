package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.NextUserList

/** The profile page that pages to the next user through FFindPresenter. */
interface FindView : LoadingDisplay {
    fun getNextUserListSuccess(nextUserList: NextUserList)
}
