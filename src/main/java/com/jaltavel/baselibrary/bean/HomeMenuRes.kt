/*
 * Describes one home menu entry whose configType selects its look: a pale background color, a
 * two-color top gradient, and a caption chosen by the app's UI style. Each getter maps types 1 to
 * 7 and falls back to an empty value for anything else.
 */
package com.jaltavel.baselibrary.bean

import app.media.AppUtil2
import app.media.BuildUtils
import app.style.UiStyle
data class HomeMenuRes( val configType: Int, val name: String, val param: String)
{
    /**
     * Types 1 to 7 each get a fixed color; any other type returns 0 instead of a parsed value.
     */
    fun getBackgroundColor(): Int {
        return when (configType) {
            1 -> AppUtil2.parseColorSafe("#FFDCDC")
            2 -> AppUtil2.parseColorSafe("#FFDAE7")
            3 -> AppUtil2.parseColorSafe("#D3F7EB")
            4 -> AppUtil2.parseColorSafe("#F2E7FF")
            5 -> AppUtil2.parseColorSafe("#FFF3E4")
            6 -> AppUtil2.parseColorSafe("#FFE1EE")
            7 -> AppUtil2.parseColorSafe("#DFEDFF")
            else -> 0
        }
    }

    /**
     * Returns a start and end color pair for types 2 to 7; type 1 and unknown types get an empty
     * array, so indexing it without a size check would throw.
     */
    fun getTopBackgroundColor(): IntArray {
        return when (configType) {
            2 -> intArrayOf(
                AppUtil2.parseColorSafe("#FFDA75"),
                AppUtil2.parseColorSafe("#F78E55")
            )

            3 -> intArrayOf(
                AppUtil2.parseColorSafe("#96F08C"),
                AppUtil2.parseColorSafe("#42DAAF")
            )

            4 -> intArrayOf(
                AppUtil2.parseColorSafe("#CAA2FE"),
                AppUtil2.parseColorSafe("#A282FC")
            )

            5 -> intArrayOf(
                AppUtil2.parseColorSafe("#FFD868"),
                AppUtil2.parseColorSafe("#FAA960")
            )

            6 -> intArrayOf(
                AppUtil2.parseColorSafe("#FFC89D"),
                AppUtil2.parseColorSafe("#FF98B8")
            )

            7 -> intArrayOf(
                AppUtil2.parseColorSafe("#5AF7EE"),
                AppUtil2.parseColorSafe("#57D4FF")
            )

            else -> intArrayOf()
        }
    }


    // The UI10 style uses its own set of captions and has none for type 1
    fun getContent(): String {
        return if(BuildUtils.uiStyle == UiStyle.UI10)
        {
            when (configType) {
                2 -> "免费聊天"
                3 -> "找到你的知己"
                4 -> "记录你的心声"
                5 -> "解锁尊贵礼遇"
                6 -> "领取超多红包"
                7 -> "随时为您服务"
                else -> ""
            }
        }else {
            // Outside UI10, types 2, 5 and 7 share their captions with the UI10 branch, while
            // types 1, 3, 4 and 6 differ.
            when (configType) {
                1 -> "真人视频"
                2 -> "免费聊天"
                3 -> "写密语遇知己"
                4 -> "声音遇见心动"
                5 -> "解锁尊贵礼遇"
                6 -> "超多红包奖励"
                7 -> "随时为您服务"
                else -> ""
            }
        }
    }
}
