/*
 * Wraps a nullable CardBodyBean, so readers must handle a missing body.
 */
package zyxd.fish.chat.data.bean

data class CardBean(
    val body: CardBodyBean?,
)
