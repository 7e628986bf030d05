/*
 * Wraps a nullable SweetBodySpace, so readers must handle a missing body.
 */
package zyxd.fish.chat.data.bean

data class SweetSpace(val body: SweetBodySpace?)
