/*
 * Wraps a nullable SameCityBody, so readers must null-check body before using its fields.
 */
package zyxd.fish.chat.data.bean

data class SameCityBean(val body: SameCityBody?)
