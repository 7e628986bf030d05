package app.callback

/** A call screen that FChatEndPresenter hangs up, cancels or rejects for; it only needs to be attached. */
interface ChatEndView
