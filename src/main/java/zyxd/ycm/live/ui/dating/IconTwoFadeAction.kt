/*
 * Function object that plays the scale-and-fade-in animation on the second icon of the given
 * dating page.
 */
package zyxd.ycm.live.ui.dating

import com.fjshanlian.yikuo.R

internal class IconTwoFadeAction(
    private val activity: VideoDatingActivity
) : () -> Unit {
    override fun invoke() {
        activity.playScaleIn(activity.findViewById(R.id.iconIv2), 1.0f)
    }
}
