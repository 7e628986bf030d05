/*
 * Gives each thread its own java.util.Random, created on that thread's first access.
 */
package app.random

import java.util.Random

internal class ThreadLocalPlatformRandom : PlatformRandomBase() {

    internal class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    private val storage = RandomStorage()

    override val random: Random get() = storage.get()
}
