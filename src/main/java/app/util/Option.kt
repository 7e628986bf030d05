package app.util

/** A value that may be there: [Some] holds it, [None] stands for its absence. */
sealed class Option<out T>

data class Some<out T>(val data: T) : Option<T>() {
    val value: T
        get() = data
}

object None : Option<Nothing>()

/** Runs the block when true and gives its result as [Some]; false gives [None]. */
inline infix fun <T> Boolean.yes(block: () -> T): Option<T> = if (this) Some(block()) else None

inline infix fun <T> Boolean.ifTrue(block: () -> T): Option<T> = yes(block)

inline infix fun <T> Boolean.retO(block: () -> T): Option<T> = yes(block)

inline infix fun <T> Boolean.ifOnly(block: () -> T): Option<T> = yes(block)

/** The value of [Some], or the block's result for [None]. */
inline infix fun <T> Option<T>.otherwise(block: () -> T): T = when (this) {
    is Some -> data
    None -> block()
}

inline infix fun <T> Option<T>.otherWise(block: () -> T): T = otherwise(block)

fun String?.notNull(): String = this ?: ""

inline infix fun <T> Option<T>.ifFalse(block: () -> T): T = otherwise(block)
