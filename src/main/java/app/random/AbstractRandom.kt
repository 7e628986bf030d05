/*
 * Subclasses supply raw bits, raw ints and ints below a bound, and the base class derives an int
 * in the half-open range from, until from them; the companion object forwards every call to a
 * platform default instead.
 */
package app.random

import app.util2.PlatformRandomProvider
import java.io.Serializable

abstract class AbstractRandom {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextRawInt(): Int

    abstract fun nextIntBelow(until: Int): Int

    open fun nextIntInRange(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val difference = until - from
        // Int.MIN_VALUE here means the range spans exactly 2^31 values
        if (difference > 0 || difference == Int.MIN_VALUE) {
            // A positive power of two equals its own lowest set bit, so for a difference of 8, -8
            // and 8 gives 8 and plain bit sampling is used.
            if ((-difference and difference) == difference) {
                return from + nextBits(floorLog2(difference))
            }
            while (true) {
                // Shifting right by one yields a non-negative 31-bit value.
                val internal = nextRawInt().ushr(1)
                val modulus = internal % difference
                // The sum overflows below zero only when internal lies in the last incomplete
                // block of size difference; redrawing then keeps low residues from being favoured.
                if (internal - modulus + (difference - 1) >= 0) {
                    val result = from + modulus
                    return result
                }
            }
        } else {
            // A negative difference means until - from overflowed, so full ints are drawn until
            // one lands in range.
            while (true) {
                val random = nextRawInt()
                if (random in from until until) {
                    return random
                }
            }
        }
    }

    companion object Default : AbstractRandom(), Serializable {
        // 默认实现
        private val defaultImpl = PlatformRandomProvider.defaultPlatformRandom()

        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)

        override fun nextRawInt(): Int = defaultImpl.nextRawInt()

        override fun nextIntBelow(until: Int): Int = defaultImpl.nextIntBelow(until)

        override fun nextIntInRange(from: Int, until: Int): Int = defaultImpl.nextIntInRange(from, until)
    }

}
