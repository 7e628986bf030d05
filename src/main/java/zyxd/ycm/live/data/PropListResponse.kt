/*
 * Wraps a list of PropListBean records under a single data field.
 */
package zyxd.ycm.live.data

data class PropListResponse(
    val data: List<PropListBean>
)
