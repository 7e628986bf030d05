package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel

/** Model of FRelationPresenter; it has no requests of its own. */
class FRelationModel : BaseModel()
