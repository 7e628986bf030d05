package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay

/** A screen that shows loading and errors while FRegisterPresenter works. */
interface LoadingView : LoadingDisplay
