/*
 * Reads and writes systemMsgInfo through SystemMessagePrefDelegate under key "newSystemInfoData",
 * with default "".
 */
package app.media

object SystemMsgStore {

    var systemMsgInfo: String by SystemMessagePrefDelegate<String>("newSystemInfoData", "")
}
