package app.model

/**
 * Holds a numeric error code and its message, both read-only.
 */
class ErrorResult(val code: Int, val errorMsg: String)
