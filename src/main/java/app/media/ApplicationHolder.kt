package app.media

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

abstract class ApplicationHolder {
    companion object HolderAccessor {
        /**
         * Reading either property before it is assigned throws IllegalStateException, so both must
         * be set at startup before first use.
         */
        var context: Context by Delegates.notNull()

        var application: Application by Delegates.notNull()

    }

}
