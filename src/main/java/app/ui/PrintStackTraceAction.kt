/*
 * Throwable handler usable as a function value that prints each received exception's stack trace
 * to standard error.
 */
package app.ui

internal object PrintStackTraceAction : (Throwable) -> Unit {

  override fun invoke(throwable: Throwable) {
    throwable.printStackTrace()
  }
}
