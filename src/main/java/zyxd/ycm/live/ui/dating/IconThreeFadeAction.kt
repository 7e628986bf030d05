/*
 * Function object that plays the scale-and-fade-in animation on the third icon of the given dating
 * page.
 */
package zyxd.ycm.live.ui.dating

import com.fjshanlian.yikuo.R

internal class IconThreeFadeAction(
    private val activity: VideoDatingActivity
) : () -> Unit {
    override fun invoke() {
        activity.playScaleIn(activity.findViewById(R.id.iconIv3), 1.0f)
    }
}
