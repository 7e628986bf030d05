/*
 * Keeps the process-wide Context and Application in a companion object so any code can reach them
 * without passing them around. Both must be assigned before their first read, because
 * Delegates.notNull throws IllegalStateException otherwise. Every getter and alias only reads one
 * of the two.
 */
package app.media

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

abstract class ApplicationHolder {
    companion object HolderAccessor {
        var context: Context by Delegates.notNull()

        var application: Application by Delegates.notNull()

        // Callers reach this holder under several names; each of them is this same object.
        @JvmField
        val INSTANCE: HolderAccessor = this

        @JvmField
        val Companion: HolderAccessor = this

        @JvmField
        val companion: HolderAccessor = this

        @JvmField
        val instance: HolderAccessor = this

        @JvmField
        val provider: HolderAccessor = this

        fun getAppContext(): Context = context

        val contextProperty: Context
            /**
             * JvmName avoids a clash with getContextProperty(), which would otherwise have the
             * same JVM signature as this getter.
             */
            @JvmName("contextPropertyValue") get() = context

        val applicationProperty: Application
            @JvmName("applicationPropertyValue") get() = application

        val currentApp: Application
            get() = application

        @JvmStatic
        fun getContextProperty(): Context = context

        @JvmStatic
        fun getApplicationProperty(): Application = application

        @JvmStatic
        fun getApplicationInstance(): Application = application

        @JvmStatic
        fun getApplicationContextInstance(): Context = application.applicationContext
    }

}
