package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.VideoConfigInfo

/** The video price and visibility settings screen fed by FVisualPresenter. */
interface VisualSettingView : LoadingDisplay {
    fun getVisualConfigSuccess(videoConfigInfo: VideoConfigInfo)
}
