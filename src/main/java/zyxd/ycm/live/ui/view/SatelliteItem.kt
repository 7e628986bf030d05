package zyxd.ycm.live.ui.view

import android.view.View

/**
 * One view on a [SatelliteView] orbit: its distance from the centre in px, its start angle in
 * degrees, its orbit (negative orbits turn the other way) and its alpha.
 */
data class SatelliteItem(
    val view: View,
    val radius: Float,
    val angleDeg: Float,
    val orbitIndex: Int = 0,
    val alpha: Float = 1f
)
