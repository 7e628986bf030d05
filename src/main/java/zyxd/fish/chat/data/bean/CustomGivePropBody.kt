/*
 * Display text for a given prop; all four strings are non-null and required.
 */
package zyxd.fish.chat.data.bean

data class CustomGivePropBody(
    val icon: String,
    val title: String,
    val subTitle: String,
    val titleNumText: String,
)
