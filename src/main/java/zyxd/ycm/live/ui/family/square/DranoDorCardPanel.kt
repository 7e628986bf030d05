/*
 * Card view that inflates layout_family_home_card into itself and fills it from a
 * FamilyHomeResponse in bind. It shows the icon, a blurred background, the name, head, score,
 * member count, a level badge and a horizontal member row. Each panel owns one
 * FamilyMemberAdapter, which is reused on every bind.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat2.AppRouter
import app.family.FamilyMemberAdapter
import app.util.isEmptyOrNull
import app.util.loadBlurredImage
import app.util.loadImage
import app.util.setClickListener
import app.util.setRoundedCorners
import app.util.setTextSafely
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyHomeMember
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import zyxd.ycm.live.R.id as LiveIds

class DranoDorCardPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_home_card, this, true)
    }

    private val adapter = FamilyMemberAdapter(R.layout.holder_item_family_card_people)

    fun bind(response: FamilyHomeResponse?) {
        // A null response returns early and leaves the previous content and click listeners in
        // place.
        response ?: return
        setClickListener {
            AppRouter.openFamilyHome(response.id, response.tx_group_id)
        }
        findViewById<ImageView>(LiveIds.backgroundIv)?.setRoundedCorners(6f)
        findViewById<ImageView>(LiveIds.avatarIv).loadImage(response.icon, 6f, R.mipmap.app_ic_family_icon)
        // When the icon is null or empty, the default family icon is blurred for the background;
        // otherwise the icon itself is blurred.
        if (response.icon.isEmptyOrNull()) {
            findViewById<ImageView>(LiveIds.backgroundIv).loadBlurredImage(R.mipmap.app_ic_family_icon)
        } else {
            findViewById<ImageView>(LiveIds.backgroundIv).loadBlurredImage((response.icon))
        }
        findViewById<TextView>(LiveIds.familyNameTv).setTextSafely(response.name)
        findViewById<TextView>(LiveIds.infoTv1).setTextSafely(response.familyHeadName)
        findViewById<TextView>(LiveIds.infoTv2).setTextSafely(response.total_score)
        findViewById<TextView>(LiveIds.infoTv3).setTextSafely(response.member_count)
        findViewById<FamilyLevelView?>(LiveIds.familyLevelView).let {
            // A missing level DTO becomes 0, which makes FamilyLevelView hide itself.
            it?.setLevel(response.familyGroupLevDto?.lev ?: 0)
        }
        findViewById<RecyclerView?>(LiveIds.mRecyclerView)?.let {
            it.layoutManager = LayoutManagers.createHorizontalLayoutManager(it.context)
            it.adapter = adapter
            adapter.setList(response.memberList)
        }
        // The item listener is set again on each bind; tapping a member calls dispatchAction with
        // code 12 and that member's userId as a string.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).let {
                AppRouter.dispatchAction(12, fromUserId = it.userId.toString())
            }
        }
    }
}
