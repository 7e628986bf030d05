/*
 * Wraps a nullable CustomGivePropBody, so callers must check for a missing body.
 */
package zyxd.fish.chat.data.bean

data class CustomGiveProp(
    val body: CustomGivePropBody?,
)
