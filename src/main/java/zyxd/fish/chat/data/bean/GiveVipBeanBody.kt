package zyxd.fish.chat.data.bean

/**
 * 赠送vip返回数据
 */
data class GiveVipBeanBody(
    val bottomButtonText: String,
    val icon: String,
    val title: String,
    val subTitle: String,
    val tagUserId: Long,
    val userId: Long,
    val jumpType: Int,
    val jumpUrl: String,
    val medalLevel: Int,
    val commonLongId: Int,
    val medalType: Int,
    val isShowBottom: Int // 是否显示底部按钮
)
