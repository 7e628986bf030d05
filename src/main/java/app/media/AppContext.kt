package app.media

import android.content.Context

/** The application context, for helpers that hold no context of their own. */
object AppContext {
    @JvmStatic
    val context: Context
        get() = ApplicationHolder.context
}
