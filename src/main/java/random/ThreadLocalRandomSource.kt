/*
 * Draws random numbers from ThreadLocalRandom.current(), so each calling thread uses its own
 * generator.
 */
package random

import app.random.PlatformRandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : PlatformRandomBase() {
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun getRandom(): Random = ThreadLocalRandom.current()
}
