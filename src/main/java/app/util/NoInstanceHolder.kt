package app.util

/**
 * Sealed classes are abstract, so only subclasses can ever be instantiated.
 */
sealed class NoInstanceHolder<T: Any>
