package callback

/** A task with no arguments and no result, written as a lambda by Kotlin and Java callers alike. */
fun interface ZeroArgFunction {
    operator fun invoke()
}
