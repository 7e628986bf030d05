package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.RefreshHello

/** The picture upload and delete target fed by FPicPresenter; the delete dialog asks it to delete. */
interface OnPicDeleteListener : LoadingDisplay {
    fun deletePic(position: Int)

    fun uploadPicSuccess()

    fun deletePicSuccess(position: Int)

    fun publishDynamicSuccess(data: RefreshHello)
}
