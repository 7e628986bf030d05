/*
 * Drives a beauty-settings panel with three tabs, each a horizontal list of BeautyBean items,
 * sharing one progress bar and a reset control. Picking an item loads that item's stored value
 * from CacheData into the bar, and both bar movement and item picks are sent as a (type, value)
 * pair to the single registered BeautyListener. The field type records the visible tab;
 * getBeautyType, selectTypeItem and selectCurrentItem all branch on it, so it must be set before
 * they run. Tabs 2 and 3 store their picked item type in CacheData, and initViews and resetState
 * read it back to restore those selections.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.audio.LayoutManagers
import app.util.ViewUtils

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.view.ProgressBar
import com.jaltavel.baselibrary.widget.round.RoundTextView

import kotlin.math.round

import zyxd.ycm.live.R
import zyxd.ycm.live.data.BeautyBean
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BeautyConfig

/**
 * Implements View.OnClickListener itself, so the reset control and the three tab labels share the
 * one onClick dispatcher below.
 */
class BeautySetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Callback contract for the host. onBeautyResetClick only reports the tap, and toUpdateBeauty
     * receives an item type with a 0 to 100 scaled value.
     */
    interface BeautyListener {
        fun onBeautyResetClick()
        fun toUpdateBeauty(type: Int, value: Int)
    }

   /**
    * Memo of findViewById results keyed by view id, filled lazily by findCachedView; entries are
    * never removed.
    */
   private  val  viewCache:MutableMap<Int,View> = mutableMapOf()
    /**
     * At most one listener; when it is null, updates and reset taps are dropped silently.
     */
    private var listener: BeautyListener? = null
    /**
     * One adapter per tab; each keeps its own selectedPosition, so switching tabs does not lose
     * the other tabs' picks.
     */
    private val typeAdapter1: BeautyTypeAdapter = BeautyTypeAdapter()
    private val typeAdapter2: BeautyTypeAdapter = BeautyTypeAdapter()
    private val typeAdapter3: BeautyTypeAdapter = BeautyTypeAdapter()
    /**
     * Visible tab, 1 to 3. Only resetState and onClick assign it.
     */
    private var type: Int = 1
    /**
     * Inflating with attachToRoot true must come before initViews, because every findCachedView
     * lookup there searches this layout's children.
     */
    init {
        LayoutInflater.from(context).inflate(com.fjshanlian.yikuo.R.layout.fjsl_layout_beauty_seting, this, true)
        initViews()
    }
    /**
     * Returns the item type selected in the visible tab, which the progress listener attaches to
     * each value. It yields 0 when type is outside 1..3 or the adapter's selection is out of
     * range.
     */
    private fun getBeautyType():Int{
       return  when(type){
          1->{
                typeAdapter1.selectedType
            }
           2->{
                typeAdapter2.selectedType
           }
           3->{
                typeAdapter3.selectedType
           }
           else->{
                0
           }
       }
    }
    /**
     * Scans the whole tab-3 list, so with duplicate types the last matching index wins. It returns
     * 0 when nothing matches CacheData.filter_select.
     */
    private fun getDefPosition():Int{
        var position:Int =0
        BeautyConfig.INSTANCE.beautyType3List.forEachIndexed { index, beautyBean ->
            if(beautyBean.type == CacheData.filter_select){
                position = index
            }
        }
        return position
    }
    /**
     * Marks position in the visible tab's adapter, redraws it, and pushes the chosen item's stored
     * value to the bar and the listener through updateProgressBar. Only tabs 2 and 3 write the
     * chosen type back to CacheData; tab 1's choice is not persisted.
     */
    private fun selectTypeItem(position:Int){
        when(this.type){
            1->{
                typeAdapter1.selectedPosition = position
                val item = typeAdapter1.getItem(position)
                typeAdapter1.notifyDataSetChanged()
                updateProgressBar(item.type)
            }
            2->{
                typeAdapter2.selectedPosition = position
                val item = typeAdapter2.getItem(position)
                typeAdapter2.notifyDataSetChanged()
                CacheData.filter_select2=item.type
                updateProgressBar(item.type)

            }
            3 ->{
                val item =  typeAdapter3.getItem(position)
                typeAdapter3.selectedPosition = position
                typeAdapter3.notifyDataSetChanged()
                CacheData.filter_select=item.type
                updateProgressBar(item.type)
            }
        }
    }
    /**
     * Wires every child once, in order: reset click, bar listener, three lists with their data and
     * click handlers, and tab labels. It then calls resetState to put the panel in its tab-1
     * starting state.
     */
    private fun initViews() {
        val beautyResetTv = findCachedView(R.id.beautyResetTv) as RoundTextView?
        ViewUtils.setClickListener(beautyResetTv, this)
        (findCachedView(R.id.beautyProcessView) as ProgressBar).setOnProgressChangedListener(object :
            ProgressBar.OnProgressChangedListener {
            override fun onProgressStart(progressBar: ProgressBar?, progress: Float, trackingTouch: Boolean) {
            }

            // Converts the bar's fractional progress to an integer percent, e.g. 0.456 becomes
            // round(45.6) = 46, and tags it with the visible tab's selected type.
            override fun onProgressChanged(progressBar: ProgressBar?, progress: Float, fromUser: Boolean) {
                val value = round(progress * 100).toInt()
                updateBeauty(value, getBeautyType())
            }
        })
        (findCachedView(R.id.beautyTypeList1) as RecyclerView).apply {
            layoutManager =
                LayoutManagers.createHorizontalLayoutManager(context)
            adapter = typeAdapter1
        }
        typeAdapter1.setList(BeautyConfig.INSTANCE.beautyType1List)
        // selectTypeItem already notifies the adapter, so the second notify here just redraws
        // again.
        typeAdapter1.setOnItemClickListener { _, _, position ->
            selectTypeItem(position)
            typeAdapter1.notifyDataSetChanged() 
        }
        (findCachedView(R.id.beautyTypeList2) as RecyclerView).apply {
            layoutManager =
                LayoutManagers.createHorizontalLayoutManager(context)
            adapter = typeAdapter2
        }
        typeAdapter2.setList(BeautyConfig.INSTANCE.beautyType2List)
        // Tab 2 starts at position 0 only when the stored filter_select2 is 31; any other stored
        // value, including one never set by tab 2, selects position 1.
        if(CacheData.filter_select2!=31){
            typeAdapter2.selectedPosition=1
        }else{
            typeAdapter2.selectedPosition=0
        }
        typeAdapter2.setOnItemClickListener { _, _, position ->
            selectTypeItem(position)
            typeAdapter2.notifyDataSetChanged()
        }

        (findCachedView(R.id.beautyTypeList3) as RecyclerView).apply {
            layoutManager =
                LayoutManagers.createHorizontalLayoutManager(context)
            adapter = typeAdapter3
        }
        typeAdapter3.setList(BeautyConfig.INSTANCE.beautyType3List)
        // Restores tab 3 to the item whose type matches the stored filter_select, or position 0 if
        // none does.
        typeAdapter3.selectedPosition = getDefPosition()
        typeAdapter3.setOnItemClickListener { _, _, position ->
            selectTypeItem(position)
            typeAdapter3.notifyDataSetChanged()
        }
        val tv1 = findCachedView(R.id.beautyTypeTv1) as TextView
        tv1.setOnClickListener(this@BeautySetLayout)
        val tv2 = findCachedView(R.id.beautyTypeTv2) as TextView
        tv2.setOnClickListener(this@BeautySetLayout)
        val tv3 = findCachedView(R.id.beautyTypeTv3) as TextView
        tv3.setOnClickListener(this@BeautySetLayout)
        (findCachedView(R.id.leftValueTv) as TextView).setShadowLayer(10f, 0f, 0f, Color.BLACK)
        (findCachedView(R.id.rightValueTv) as TextView).setShadowLayer(10f, 0f, 0f, Color.BLACK)

        // Must run after the adapters have their lists, since it sets selections and notifies
        // them.
        resetState()
    }

    /**
     * Logs, then forwards as (type, value), note the swapped order, to the listener if one is set.
     */
    private fun updateBeauty(value: Int, type: Int) {
        LogUtils.d(">>>>>>toUpdateBeauty$value>>>$type")
        listener?.let {
            it.toUpdateBeauty(type, value)
        }

    }

    /**
     * Shows the bar, sets its range labels and sign mode, loads the stored value for beautyType,
     * then reports the bar's resulting value. The bar value is the stored integer times 0.01, and
     * the report multiplies back by 100 and rounds, so 29 becomes about 0.29f, then about 28.99,
     * then 29 after rounding.
     */
    private fun updateProgressBar(beautyType: Int) {
        val layout = findCachedView(R.id.progressBarLayout) as LinearLayout?
        ViewUtils.show(layout)
        // Types 3..13 use a centered range from -50 to 50
        if (beautyType in 3..13) {
            ViewUtils.setTextSafely(findCachedView(R.id.leftValueTv) as TextView?, "-50")
            ViewUtils.setTextSafely(findCachedView(R.id.rightValueTv) as TextView?, "50")
            (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setNegativeable(true)
        } else {
            ViewUtils.setTextSafely(findCachedView(R.id.leftValueTv) as TextView?, "0")
            ViewUtils.setTextSafely(findCachedView(R.id.rightValueTv) as TextView?, "100")
            (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setNegativeable(false)
        }
        // Types with no branch here, such as 18, 19 or above 33, leave the bar where it was, and
        // the final report still sends that old value under the new type.
        when (beautyType) {
            // Type 0 resets all 17 stored beauty values and hides the bar. It sets 0 for types 1,
            // 2 and 14 to 17 and 50 for types 3 to 13, then reports each one to the listener in
            // order.
            0 -> {
                ViewUtils.hide(layout)
                CacheData.apply {
                    beauty1 = 0
                    beauty2 = 0
                    beauty3 = 50
                    beauty4 = 50
                    beauty5 = 50
                    beauty6 = 50
                    beauty7 = 50
                    beauty8 = 50
                    beauty9 = 50
                    beauty10 = 50
                    beauty11 = 50
                    beauty12 = 50
                    beauty13 = 50
                    beauty14 = 0
                    beauty15 = 0
                    beauty16 = 0
                    beauty17 = 0
                    updateBeauty(beauty1, 1)
                    updateBeauty(beauty2, 2)
                    updateBeauty(beauty3, 3)
                    updateBeauty(beauty4, 4)
                    updateBeauty(beauty5, 5)
                    updateBeauty(beauty6, 6)
                    updateBeauty(beauty7, 7)
                    updateBeauty(beauty8, 8)
                    updateBeauty(beauty9, 9)
                    updateBeauty(beauty10, 10)
                    updateBeauty(beauty11, 11)
                    updateBeauty(beauty12, 12)
                    updateBeauty(beauty13, 13)
                    updateBeauty(beauty14, 14)
                    updateBeauty(beauty15, 15)
                    updateBeauty(beauty16, 16)
                    updateBeauty(beauty17, 17)
                }
                // Returns early so the closing report does not also send the hidden bar's value
                // under type 0.
                return
            }

            6 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty6.toFloat() * 0.01f
                )
            }

            2 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty2.toFloat() * 0.01f
                )
            }

            1 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty1.toFloat() * 0.01f
                )
            }

            4 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty4.toFloat() * 0.01f
                )
            }

            7 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty7.toFloat() * 0.01f
                )
            }

            3 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty3.toFloat() * 0.01f
                )
            }

            8 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty8.toFloat() * 0.01f
                )
            }

            9 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty9.toFloat() * 0.01f
                )
            }

            10 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty10.toFloat() * 0.01f
                )
            }

            11 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty11.toFloat() * 0.01f
                )
            }

            12 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty12.toFloat() * 0.01f
                )
            }

            5 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty5.toFloat() * 0.01f
                )
            }

            13 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty13.toFloat() * 0.01f
                )
            }

            14 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty14.toFloat() * 0.01f
                )
            }

            15 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty15.toFloat() * 0.01f
                )
            }

            16 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty16.toFloat() * 0.01f
                )
            }

            17 -> {
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.beauty17.toFloat() * 0.01f
                )
            }
            // Type 20, like 31, hides the bar and zeroes it instead of reading a stored value, so
            // the closing report sends 0 for it.
            20 ->{
                ViewUtils.hide(layout)
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    0f
                )
            }

            // Types 21 to 30 read filter_1 to filter_10, and 32 and 33 read filter_11 and
            // filter_12; 31 sits between them and reads nothing.
            21 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_1.toFloat() * 0.01f
                )
            }
            22 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_2.toFloat() * 0.01f
                )
            }
            23 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_3.toFloat() * 0.01f
                )
            }
            24 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_4.toFloat() * 0.01f
                )
            }
            25 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_5.toFloat() * 0.01f
                )
            }
            26 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_6.toFloat() * 0.01f
                )
            }
            27 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_7.toFloat() * 0.01f
                )
            }
            28 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_8.toFloat() * 0.01f
                )
            }
            29 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_9.toFloat() * 0.01f
                )
            }
            30 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_10.toFloat() * 0.01f
                )
            }
            31 ->{
                ViewUtils.hide(layout)
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    0f
                )
            }

            32 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_11.toFloat() * 0.01f
                )
            }

            33 ->{
                (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
                    CacheData.filter_12.toFloat() * 0.01f
                )
            }


        }
        // Reads the progress back from the bar rather than from CacheData, so the listener gets
        // the value the bar actually holds. If the bar view is missing it sends 0.
        updateBeauty(
            round(
                ((findCachedView(R.id.beautyProcessView) as ProgressBar?)?.progress ?: 0f) * 100
            ).toInt(),
            beautyType
        )
    }
    /**
     * Returns the cached view, or looks it up and caches it. A null lookup is not cached, so a
     * missing id is searched again on every call.
     */
    fun findCachedView(id:Int):View?{
        return viewCache[id]?:run {
            findViewById<View>(id)?.also {
                viewCache[id] = it
            }
        }
    }

    /**
     * Puts the panel back on tab 1 with an unsigned bar showing beauty1. Tabs 2 and 3 get their
     * selections recomputed from CacheData the same way initViews does, and all lists are scrolled
     * to the start. It updates views only and does not call the listener.
     */
    fun resetState() {
        type = 1
        (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setNegativeable(false)
        (findCachedView(R.id.beautyProcessView) as ProgressBar?)?.setProgress(
            CacheData.beauty1.toFloat() * 0.01f
        )
        val progressBarLayout = findCachedView(R.id.progressBarLayout) as LinearLayout?
        ViewUtils.show(progressBarLayout)

        // Tab 1 resets to position 0 here even though the adapter's own default is 1.
        typeAdapter1.selectedPosition = 0
        typeAdapter1.notifyDataSetChanged()
        if(CacheData.filter_select2==31){
            typeAdapter2.selectedPosition = 0
        }else{
            typeAdapter2.selectedPosition = 1
        }
        typeAdapter2.notifyDataSetChanged()
        typeAdapter3.selectedPosition = getDefPosition()
        typeAdapter3.notifyDataSetChanged()
        (findCachedView(R.id.beautyTypeList1) as RecyclerView?)?.scrollToPosition(0)
        (findCachedView(R.id.beautyTypeList2) as RecyclerView?)?.scrollToPosition(0)
        (findCachedView(R.id.beautyTypeList3) as RecyclerView?)?.scrollToPosition(0)
        // Visibility and label alpha mirror the tab-1 branch of onClick: the active label at 1.0,
        // the others at 0.7.
        ViewUtils.show(findCachedView(R.id.beautyTypeList1) as RecyclerView?)
        ViewUtils.hideAll(
            findCachedView(R.id.beautyTypeList2) as RecyclerView?,
            findCachedView(R.id.beautyTypeList3) as RecyclerView?
        )
        (findCachedView(R.id.beautyTypeTv1) as TextView?)?.setAlpha(1.0f)
        ViewUtils.setAlphaAll(
            arrayOf<View?>(
                findCachedView(R.id.beautyTypeTv2) as TextView?,
                findCachedView(R.id.beautyTypeTv3) as TextView?
            ), 0.7f
        )
    }
    /**
     * Current tab number, 1 to 3, for callers outside this view.
     */
    fun getType():Int{
        return type
    }
    /**
     * Re-applies the visible tab's selection when switching tabs, each tab at its stored
     * selection.
     */
    fun selectCurrentItem(){
        // Any other type value does nothing, so no bar update or listener call happens.
        when(this.type){
            1 ->{
               selectTypeItem(typeAdapter1.selectedPosition)
            }
            2 ->{
               selectTypeItem(typeAdapter2.selectedPosition)
            }
            3 ->{
               selectTypeItem(typeAdapter3.selectedPosition)
            }
        }
    }

    /**
     * when compares the clicked view against cached lookups by equality, so a label whose lookup
     * returns null never matches its branch.
     */
    override fun onClick(v: View?) {
        when (v) {
            // Only notifies the host; no view or CacheData state is reset here.
            findCachedView(R.id.beautyResetTv) -> {

                listener?.onBeautyResetClick()
            }
            findCachedView(R.id.beautyTypeTv1) -> {
                type = 1
                ViewUtils.show(findCachedView(R.id.beautyTypeList1) as RecyclerView?)
                ViewUtils.hideAll(
                    findCachedView(R.id.beautyTypeList2) as RecyclerView?,
                    findCachedView(R.id.beautyTypeList3) as RecyclerView?
                )
                (findCachedView(R.id.beautyTypeTv1) as TextView?)?.setAlpha(1.0f)
                ViewUtils.setAlphaAll(
                    arrayOf<View?>(
                        findCachedView(R.id.beautyTypeTv2) as TextView?,
                        findCachedView(R.id.beautyTypeTv3) as TextView?
                    ), 0.7f
                )
                // type is assigned before this call because selectCurrentItem dispatches on it.
                // The call pushes the newly shown tab's stored value to the bar and the listener.
                selectCurrentItem()
            }

            findCachedView(R.id.beautyTypeTv2) -> {
                type = 2
                ViewUtils.show(findCachedView(R.id.beautyTypeList2) as RecyclerView?)
                ViewUtils.hideAll(
                    findCachedView(R.id.beautyTypeList1) as RecyclerView?,
                    findCachedView(R.id.beautyTypeList3) as RecyclerView?
                )
                (findCachedView(R.id.beautyTypeTv2) as TextView?)?.setAlpha(1.0f)
                ViewUtils.setAlphaAll(
                    arrayOf<View?>(
                        findCachedView(R.id.beautyTypeTv1) as TextView?,
                        findCachedView(R.id.beautyTypeTv3) as TextView?
                    ), 0.7f
                )
                selectCurrentItem()
            }
            findCachedView(R.id.beautyTypeTv3) -> {
                type = 3
                ViewUtils.show(findCachedView(R.id.beautyTypeList3) as RecyclerView?)
                ViewUtils.hideAll(
                    findCachedView(R.id.beautyTypeList2) as RecyclerView?,
                    findCachedView(R.id.beautyTypeList1) as RecyclerView?
                )
                (findCachedView(R.id.beautyTypeTv3) as TextView?)?.setAlpha(1.0f)
                ViewUtils.setAlphaAll(
                    arrayOf<View?>(
                        findCachedView(R.id.beautyTypeTv2) as TextView?,
                        findCachedView(R.id.beautyTypeTv1) as TextView?
                    ), 0.7f
                )
                selectCurrentItem()
            }
        }
    }

    /**
     * Replaces any previously registered listener.
     */
    fun setOnBeautyListener(onBeautyListener: BeautyListener) {
        listener = onBeautyListener
    }
    /**
     * Inner class so that every BeautySetLayout owns its own adapters; it draws one BeautyBean per
     * row and highlights the row at selectedPosition.
     */
    inner class BeautyTypeAdapter :
        BaseQuickAdapter<BeautyBean, BaseViewHolder>(com.fjshanlian.yikuo.R.layout.fjsl_holder_item_beauty) {
        /**
         * Defaults to 1; initViews and resetState overwrite it for all three tabs before the lists
         * are shown.
         */
        var selectedPosition: Int = 1
        /**
         * Item type at selectedPosition, or 0 when the position is beyond the list, e.g. position
         * 1 in an empty or one-item list.
         */
        val selectedType: Int
            get() {
                return data.getOrNull(selectedPosition)?.type?:0
            }
        override fun convert(holder: BaseViewHolder, item: BeautyBean) {
            bindItem(holder, item)
        }
        /**
         * Highlight depends only on selectedPosition, so changing it needs a full
         * notifyDataSetChanged to redraw both the old and the new highlighted row.
         */
        protected fun bindItem(holder: BaseViewHolder, item: BeautyBean) {
            val textTv = holder.getView<TextView>(com.fjshanlian.yikuo.R.id.textTv)
            ViewUtils.setTextSafely(textTv, item.title)
            val view = holder.getView<View>(com.fjshanlian.yikuo.R.id.selectView)
            val imageView = holder.getView<ImageView>(com.fjshanlian.yikuo.R.id.iconIv)
            imageView.setImageResource(item.res)
            // Compares against the holder's absolute position, so a row counts as selected only
            // when its position in the adapter equals selectedPosition.
            val isVisible = selectedPosition == holder.absoluteAdapterPosition
            ViewUtils.switchVisible(view, isVisible)
            // A selected row gets full opacity and a visible selection marker. The others get 0.7
            // alpha, the same value used for inactive tab labels.
            if (isVisible) {
                textTv.alpha = 1.0f
                imageView.alpha = 1.0f
            } else {
                textTv.alpha = 0.7f
                imageView.alpha = 0.7f
            }

        }
    }

}
