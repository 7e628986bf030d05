package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel

/** Model of FRelatinPresenter; it has no requests of its own. */
class FRelationModel : BaseModel()
