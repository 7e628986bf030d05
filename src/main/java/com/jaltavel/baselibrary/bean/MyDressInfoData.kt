package com.jaltavel.baselibrary.bean

data class MyDressInfoData(
    val cornerMark: String? = null,//水印图标
    val expireTimestamp: Long,//过期时间
    val icon: String? = null,//勋章图标
    val manCornerMark: String? = null, //男版水印图标
    val womanCornerMark: String? = null, //女版水印图标
    val itemId: Long,//勋章id
    val itemType: Int, //勋章类型
    val name: String,//勋章名称
    var  userStatus: Int, //佩戴状态，2 已经使用
    val getMode:  String? = null,//获取方式
    val hrefList: List<TipsHrefListBean>?,//跳转对象
    val hrefStatus: Int = 0, //跳转状态
    val hrefTips: String? = null//跳转文案
) {
    /**
     * Starts true only when userStatus is 2; later changes to userStatus never update it.
     */
    var isSelected: Boolean = userStatus == 2
        set(value) {
            field = value
        }
}
