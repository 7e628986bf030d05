/*
 * Attaches a suppressed exception with the platform call when the SDK level is at least 19,
 * otherwise through the superclass; the level is read once by reflection.
 */
package app.throwable

open class ThrowableSuppressor : app.util2.ThrowableSuppressor() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (SdkVersion.isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private object SdkVersion {
        private val sdkInt: Int?

        init {
            var value: Int? = null
            try {
                val cls = Class.forName("android.os.Build\$VERSION")
                val field = cls.getField("SDK_INT")
                val raw = field.get(null)
                val sdk = raw as? Int
                // A non-Int, missing or non-positive value leaves the level null.
                value = sdk?.takeIf { it > 0 }
            } catch (_: Throwable) {
                // ignore
            }
            sdkInt = value
        }

        fun isAtLeastSdk(sdk: Int): Boolean {
            val v = sdkInt
            // A null level counts as supported, so the platform call is used.
            return v == null || v >= sdk
        }
    }
}
