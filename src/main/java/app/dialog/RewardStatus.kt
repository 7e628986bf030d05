/*
 * Fixed reward states, each with a private code and a label; Pending and Claimable share their
 * label.
 */
package app.dialog

sealed class RewardStatus(private val code: Int, val text: String) {
    object Pending : RewardStatus(0, "领取奖励")
    object Claimable : RewardStatus(1, "领取奖励")
    object ClaimedToday : RewardStatus(2, "今日已领取")
    object Completed : RewardStatus(3, "已领完")
}
