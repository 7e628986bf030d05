/*
 * Couples a uid with an untyped user list, both public and mutable.
 */
package eventmodel

class UidUserList(
    var uid: String,
    var userlist: List<*>
)
