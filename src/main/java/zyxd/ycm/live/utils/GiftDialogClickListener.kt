/*
 * Adapts a view click into a call to DialogHelper2.bindGiftNumberPanel. It passes on the five
 * values captured at construction plus the clicked view, so the listener holds no logic of its
 * own.
 */
package zyxd.ycm.live.utils

import android.view.View
import app.ui.dialog.CommonDialog
import com.jaltavel.baselibrary.bean.GiftList
import kotlin.jvm.internal.Ref
import ui.adapter.GiftNumAdapter

/**
 * 将点击事件转交给 DialogHelper2 处理
 */
class GiftDialogClickListener(
    val dialogHelper: CommonDialog,
    val anchorInfo: Ref.ObjectRef<MutableList<Int>>?,
    val giftList: GiftList,
    val callback: Ref.IntRef?,
    val dialogData: GiftNumAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        DialogHelper2.bindGiftNumberPanel(
            dialogHelper,
            anchorInfo,
            giftList,
            callback,
            dialogData,
            v
        )
    }

}
