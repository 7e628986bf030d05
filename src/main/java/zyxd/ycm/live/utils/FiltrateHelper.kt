package zyxd.ycm.live.utils

import android.app.Activity
import app.chat3.RegionCatalog
import com.jaltavel.baselibrary.bean.ChildRegion
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.bean.SiftInfo
import com.jaltavel.baselibrary.callback.CallBackObj

/**
 * The home filter panel's helpers (MainFragment): the province/city picker, which keeps the last
 * province picked, and the server's age options that fall in the chosen age range.
 */
class FiltrateHelper {
    private var provinceIndex = 0

    /** Forgets the picked province. */
    fun reset() {
        provinceIndex = 0
    }

    /** Shows the region picker; the callback gets Pair(province, city) on confirm. */
    fun showFiltrateDialog(activity: Activity, callback: CallBackObj) {
        val regions = regions()
        if (provinceIndex !in regions.indices) provinceIndex = 0
        val dialog = DialogHelper().showFiltrateDialog(activity, regions, provinceIndex)
        dialog.setProvinceListener { index ->
            if (index in regions.indices) {
                provinceIndex = index
                dialog.cities = regions[index].children
            }
        }
        dialog.callback = callback
    }

    /**
     * The age options (HomeTabObjectList.b) whose ages, read from their labels (e.g. "18-25岁",
     * "35岁以上"), meet minAge..maxAge; when none does, the option with id 0 (no limit), if any.
     */
    fun filterAgeList(tabs: HomeTabObjectList?, minAge: Int, maxAge: Int): List<SiftInfo> {
        val options = tabs?.b ?: return emptyList()
        val matched = options.filter { option ->
            val ages = Regex("\\d+").findAll(option.b).map { it.value.toInt() }.toList()
            if (ages.isEmpty()) return@filter false
            val low = ages.first()
            val high = if (ages.size > 1) ages[1] else if (option.b.contains("以下")) low else Int.MAX_VALUE
            val from = if (ages.size == 1 && option.b.contains("以下")) 0 else low
            from <= maxAge && high >= minAge
        }
        return matched.ifEmpty { options.filter { it.a == 0 } }
    }

    private fun regions(): List<Region> =
        RegionCatalog.getInstance().buildRegionMap(true).entries.mapIndexed { i, (province, cities) ->
            Region(i.toLong(), province, cities.mapIndexed { j, city -> ChildRegion(j.toLong(), city, i.toLong()) })
        }
}
