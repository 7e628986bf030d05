@file:JvmName("ErrorToastKt")

package app.media

/** Shows a request error as a toast; see [ErrorToast.showErrorToast]. */
fun showErrorToast(text: String?) = ErrorToast.showErrorToast(text)
