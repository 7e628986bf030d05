package uistate

/** The state of a BaseViewModel's request, shown by BaseVMActivity and BaseVMFragment. */
sealed class UiState

/** The request runs. */
object Loading : UiState()

/** The request has ended well; the page may take up its data again. */
object Retry : UiState()

/** The request failed with message. */
class ErrorState(val message: String?) : UiState()
