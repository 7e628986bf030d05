/*
 * Wraps one order id string in a private field with no accessor.
 */
package eventmodel

class OrderIdHolder(
    private val orderId: String
)
