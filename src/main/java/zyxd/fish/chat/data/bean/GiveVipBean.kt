/*
 * Wraps a nullable GiveVipBeanBody, so a response may lack one.
 */
package zyxd.fish.chat.data.bean

data class GiveVipBean(
    val body:     GiveVipBeanBody?
)
