/*
 * Lists the network entries that DomainSwitcher returns, lets the user select one usable row, and
 * applies it through a separate button. The callback given to start fills itemList, rebuilds the
 * rows in loadContent and binds the button. Each row's tag holds its ChangeNetItem, and a row
 * click copies that tag onto the button, so the selection reaches the button through view tags.
 * checkView tracks the single selected row, and updateCheckState draws each row as unusable,
 * selected or unselected. The switcher is cancelled on every exit path, and an EventChangeNet
 * event closes the page.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.ChangeNetItem
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.media.AppLog

import app.model.EventChangeNet

import org.greenrobot.eventbus.Subscribe

import event.BackClickEvent
import org.greenrobot.eventbus.ThreadMode

import app.live.DomainSwitcher

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil

class ChangeNetPage : BasePage() {

    /**
     * One switcher serves the whole page; initData starts it and finishTask cancels it.
     */
    private val changeNet = DomainSwitcher()
    private var itemList = listOf<ChangeNetItem>()
    private var checkView: View? = null//选中了的View

    /**
     * Exceptions from cancel are caught, so it can run from back press, the top back button and
     * onDestroy without crashing the exit.
     */
    private fun finishTask() {
        try {
            changeNet.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initCheckButton() {
        val view = findViewById<TextView>(id.changeNetButton) ?: return
        view.setOnClickListener {
            // The button does nothing until a row click has copied that row's item into its tag.
            if (it.tag == null) {
                return@setOnClickListener
            }
            val obj = it.tag
            if (obj is ChangeNetItem) {
                val changeNetItem = obj
                if (changeNetItem.isUseful) {
                    changeNet.applyDomain(changeNetItem)
                }
            }
        }
    }

    private fun initData() {
        try {
            // initData runs again on every network change; if the switcher returns no items, the
            // rows already shown are kept as they are.
            changeNet.start {
                itemList = changeNet.getItems()
                if (itemList.isEmpty()) return@start
                loadContent()
                initCheckButton()
                AppLog.logPrint("当前正在返回的数据信息啊网络切换：${itemList.size}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logPrint("当前正在返回的数据信息啊网络切换：${e.message}")
        }
    }

    @SuppressLint("InflateParams")
    private fun loadContent() {
        if (itemList.isEmpty()) return
        findViewById<LinearLayout>(id.changeNetContainer)?.removeAllViews()
        for (item in itemList) {
            // Inflated with no parent and then added to the container by hand on the next line.
            val view = layoutInflater.inflate(R.layout.change_net_item, null, false)
            findViewById<LinearLayout>(id.changeNetContainer)?.addView(view)
            // Clears any earlier selection flag, so a rebuilt list starts with no row drawn as
            // selected.
            item.isCheck = false
            view.tag = item
            val contentView = view.findViewById<TextView>(R.id.changeNetContent)
            contentView?.text = item.name
            updateCheckState(view, item)
            view.setOnClickListener {
                val bView = findViewById<TextView>(id.changeNetButton)
                // The tag is set only after the usability check, so an unusable row never becomes
                // the button's target. The button itself also skips unusable items.
                if (checkView === it) return@setOnClickListener//如果已经选择过了
                val bean = it.tag
                val isChange = bean is ChangeNetItem
                // Clicks on an unusable row are ignored, so such a row never becomes the button's
                // target.
                if (isChange && !(bean as ChangeNetItem).isUseful) return@setOnClickListener//如果节点不通
                bView.tag = it.tag
                // The row selected before is cleared and redrawn, so at most one row looks
                // selected.
                if (checkView != null) {//如果已经选择过
                    val objBean = checkView?.tag
                    if (objBean is ChangeNetItem) {
                        val oBean = objBean
                        oBean.isCheck = false
                        updateCheckState(checkView, oBean)
                    }
                }
                if (isChange) {
                    val b = bean as ChangeNetItem
                    // A repeat click on the selected row already returned above, so this row's
                    // isCheck was false and the toggle selects it.
                    b.isCheck = !b.isCheck
                    it.tag = bean
                    checkView = it
                    updateCheckState(checkView, b)
                }
            }
        }
    }

    /**
     * An unusable item is always drawn with the red indicator and an unchecked box, whatever its
     * isCheck value, and the method returns early.
     */
    private fun updateCheckState(checkView: View?, item: ChangeNetItem) {
        if (checkView == null) return
        val itemParent: RoundFrameLayout = checkView.findViewById(R.id.changeNetItemParent)
        val onLineView = checkView.findViewById<RoundTextView>(R.id.changeNetOnlineView)
        val changeNetContent = checkView.findViewById<TextView>(R.id.changeNetContent)
        val changeNetBox = checkView.findViewById<ImageView>(R.id.changeNetBox)
        if (!item.isUseful) {//节点不可用
            itemParent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
            itemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            onLineView.delegate.setBackgroundColor(Color.parseColor("#FFFF3B30"))
            changeNetContent.setTextColor(Color.parseColor("#E6000000"))
            changeNetBox.setBackgroundResource(R.mipmap.box_uncheck_1)
            return
        }
        if (item.isCheck) {//节点选中
            itemParent.delegate.setStrokeColor(Color.parseColor("#FFFF1A76"))
            itemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFE9F2"))
            onLineView.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
            changeNetContent.setTextColor(Color.parseColor("#FFFF096C"))
            changeNetBox.setBackgroundResource(R.mipmap.box_check_1)
        } else {//非选中状态
            itemParent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
            itemParent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            onLineView.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
            changeNetContent.setTextColor(Color.parseColor("#E6000000"))
            changeNetBox.setBackgroundResource(R.mipmap.box_uncheck_1)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_net_content)
        AppUtil.initStateBarHeight(this)
        AppUtil.initBackView(this, "网络切换", 0, false) { event: BackClickEvent ->
            if (event === BackClickEvent.TOP_VIEW_BACK) {
                finishTask()
                finish()
            }
        }
        initData()
    }

    /**
     * Reloads the list whenever the network state changes, whatever the new state is.
     */
    override fun onNetChange(netWorkState: Boolean?) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun success(update: EventChangeNet) {
        finish()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        finishTask()
    }
}
