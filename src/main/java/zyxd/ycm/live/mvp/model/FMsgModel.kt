package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel

/** Model of FMsgPresenter; it has no requests of its own. */
class FMsgModel : BaseModel()
