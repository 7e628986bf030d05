/*
 * Lets the user pick a province and a city on two wheels in a bottom sheet and hands the chosen
 * labels to callback. Callers fill provinces and cities, and the wheels forward selection changes
 * to listeners that may be set at any time. The confirm button reads both wheel indexes, resolves
 * their labels and passes them as a Pair before closing.
 */
package app.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.util.getViewTimestamp
import app.util.setViewTimestamp
import app.wheel.OnItemSelectedListener
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.ChildRegion
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.callback.CallBackObj
import com.jaltavel.baselibrary.view.wheel.WheelItemView

class RegionPickerDialog(activity: Activity) : BaseDialog(activity) {

    private var onProvinceSelected: OnItemSelectedListener? = null
    private var onCitySelected: OnItemSelectedListener? = null

    var provinces: List<Region> = emptyList()
        set(value) {
            field = value
            // If the wheel is not found, only the field changes.
            findViewById<WheelItemView>(R.id.province_view)?.setItems(value.toTypedArray())
        }

    var cities: List<ChildRegion> = emptyList()
        set(value) {
            field = value
            findViewById<WheelItemView>(R.id.city_view)?.apply {
                setItems(value.toTypedArray())
                // Resets to the first city so the selected index fits the new list.
                setSelectedIndex(0)
            }
        }

    var callback: CallBackObj? = null

    override val layoutId: Int
        get() = R.layout.dialog_region_picker

    override val isBottomSheet: Boolean
        get() = true

    override fun onContentReady() {
        super.onContentReady()
        setCancelable(true)
        // Tapping topLayout closes the sheet.
        findViewById<View>(R.id.topLayout)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_area_picker_confirm)?.let { it.setOnClickListener(SingleClickListener(it, 800, this)) }

        // 设置滚轮监听器
        findViewById<WheelItemView>(R.id.province_view)?.setOnSelectedListener(OnItemSelectedListener { selectedIndex ->
            onProvinceSelected?.onItemSelected(selectedIndex)
        })

        // Both wheels read the listener fields at selection time, so listeners set after onCreate
        // still take effect.
        findViewById<WheelItemView>(R.id.city_view)?.setOnSelectedListener(OnItemSelectedListener { selectedIndex ->
            onCitySelected?.onItemSelected(selectedIndex)
        })
    }

    fun setCityListener(listener: OnItemSelectedListener?) {
        onCitySelected = listener
    }

    fun setProvinceListener(listener: OnItemSelectedListener?) {
        onProvinceSelected = listener
    }

    fun setProvinceIndex(index: Int) {
        findViewById<WheelItemView>(R.id.province_view)?.selectIndex(index, false)
    }

    class SingleClickListener(
        private val view: View,
        private val interval: Long,
        private val dialog: RegionPickerDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // Ignores taps within interval ms of the last accepted one unless the view is
            // Checkable. With interval 800 and a last tap at 1000, a tap at 1500 is dropped, while
            // one at 1900 goes through and becomes the new mark.
            if (now - view.getViewTimestamp() <= interval && view !is Checkable) return
            // The mark is stored before the callback check, so a tap that finds no callback still
            // starts a new wait.
            view.setViewTimestamp(now)

            try {
                val target = view as TextView
                val callback = dialog.callback ?: return

                // A wheel that is not found counts as index 0.
                val provinceIndex = dialog.findViewById<WheelItemView>(R.id.province_view)?.getSelectedIndex() ?: 0
                val cityIndex = dialog.findViewById<WheelItemView>(R.id.city_view)?.getSelectedIndex() ?: 0

                // With either list empty nothing is reported and the dialog stays open; an index
                // past the end of a list falls back to the placeholder label.
                if (dialog.provinces.isNotEmpty() && dialog.cities.isNotEmpty()) {
                    val province = dialog.provinces.getOrNull(provinceIndex)?.label ?: "不限"
                    val city = dialog.cities.getOrNull(cityIndex)?.label ?: "不限"

                    callback.onBack(Pair(province, city))
                    dialog.dismiss()
                }
            } catch (t: Throwable) {
                // Any error is only logged, and the dialog stays open.
                com.blankj.utilcode.util.LogUtils.d("singleClick", t, false)
            }
        }
    }
}
