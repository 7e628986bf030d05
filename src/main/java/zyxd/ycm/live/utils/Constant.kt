/*
 * Builds the lists of entries shown on the "mine" page, each entry a label with an icon and, for
 * configured pages, a link. loadMenuData picks the entries and their order from the build's UI
 * style and from fields of the given UserInfo, and it also stores the invite flag in CacheData as
 * a side effect. loadMoreMenuData returns a fixed secondary list. The HOME_MENU constants are
 * fixed integers 0 to 4, one for each home tab.
 */
package zyxd.ycm.live.utils

import app.style.UiStyle
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.ConfigPage
import com.jaltavel.baselibrary.bean.UserInfo
import app.media.BuildUtils
import app.media.ImageOptions
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MineMenuBean

object Constant {

    /**
     * Returns a new list on every call, in display order. UI9 and UI10 each have their own layout.
     * Any other style gets an empty list. Example for UI10 with b = 1, inviteTag 0,
     * bindInviteSwitch false and no config pages: VIP特权, 我的奖励, 我的装扮, 我的道具, 我的认证, which is 5
     * entries. The same user with b = 0 gets 8 entries, because 优质女神 is added first and 视频秀 and
     * 自定义打招呼 are added after the invite entries.
     */
    fun loadMenuData(info: UserInfo): MutableList<MineMenuBean> {
        val mineMenuBean = mutableListOf<MineMenuBean>()
        // This is set for every UI style, including the styles that get an empty list, so callers
        // see the current inviteTag even when no menu is built.
        CacheData.inviteTag = info.inviteTag == 1
        // UI9 keeps two fixed lists, chosen by whether b equals 1. 每日奖励 appears only in this style
        // and only when isShowTaskMenu is true.
        if (BuildUtils.uiStyle == UiStyle.UI9) {
            // With all optional flags off this branch yields 6 entries, and with every flag on it
            // yields 9.
            if (info.b == 1) {
                if (info.isShowTaskMenu) {
                    mineMenuBean.add(
                        MineMenuBean(
                            "每日奖励",
                            R.mipmap.app_fjsl_ic_min_menu_2
                        )
                    )
                }

                // 打开"邀请有礼"入口
                if (info.inviteTag == 1) {
                    mineMenuBean.add(
                        MineMenuBean(
                            "邀请有礼",
                            R.mipmap.app_fjsl_ic_min_menu_3
                        )
                    )
                }

                if (info.bindInviteSwitch) {
                    mineMenuBean.add(
                        MineMenuBean(
                            "填写邀请码",
                            R.mipmap.app_fjsl_ic_min_menu_11
                        )
                    )
                }
                mineMenuBean.add(
                    MineMenuBean(
                        "我的动态",
                        R.mipmap.app_fjsl_ic_min_menu_6
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "我的装扮",
                        R.mipmap.app_fjsl_ic_min_menu_7
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "我的道具",
                        R.mipmap.app_fjsl_ic_min_menu_10
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "举报中心",
                        R.mipmap.app_fjsl_ic_min_menu_8
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "意见反馈",
                        R.mipmap.app_fjsl_ic_min_menu_12
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "在线客服",
                        R.mipmap.app_fjsl_ic_min_menu_9
                    )
                )
            } else {
                // This branch covers every b other than 1, not just 0. With all flags off it
                // yields 9 entries, and with every flag on it yields 12.
                mineMenuBean.add(
                    MineMenuBean(
                        "优质女神",
                        R.mipmap.app_fjsl_ic_min_menu_1
                    )
                )
                if (info.isShowTaskMenu) {
                    mineMenuBean.add(
                        MineMenuBean(
                            "每日奖励",
                            R.mipmap.app_fjsl_ic_min_menu_2
                        )
                    )
                }
                // In this branch 填写邀请码 comes before 邀请有礼, the reverse of the b == 1 branch. 我的道具
                // also sits after 举报中心 here, so the two lists differ in order as well as in
                // content.
                if (info.bindInviteSwitch) {
                    mineMenuBean.add(
                        MineMenuBean(
                            "填写邀请码",
                            R.mipmap.app_fjsl_ic_min_menu_11
                        )
                    )
                }

                // 打开"邀请有礼"入口
                if (info.inviteTag == 1) {
                    mineMenuBean.add(
                        MineMenuBean(
                            "邀请有礼",
                            R.mipmap.app_fjsl_ic_min_menu_3
                        )
                    )
                }
                mineMenuBean.add(
                    MineMenuBean(
                        "视频秀",
                        R.mipmap.app_fjsl_ic_min_menu_4
                    )
                )

                mineMenuBean.add(
                    MineMenuBean(
                        "自定义打招呼",
                        R.mipmap.app_fjsl_ic_min_menu_5
                    )
                )

                mineMenuBean.add(
                    MineMenuBean(
                        "我的动态",
                        R.mipmap.app_fjsl_ic_min_menu_6
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "我的装扮",
                        R.mipmap.app_fjsl_ic_min_menu_7
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "举报中心",
                        R.mipmap.app_fjsl_ic_min_menu_8
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "我的道具",
                        R.mipmap.app_fjsl_ic_min_menu_10
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "意见反馈",
                        R.mipmap.app_fjsl_ic_min_menu_12
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "在线客服",
                        R.mipmap.app_fjsl_ic_min_menu_9
                    )
                )
            }
        } else if (BuildUtils.uiStyle == UiStyle.UI10) {
            // UI10 tests b == 0, while UI9 tests b == 1. So any b other than 0 or 1 gets the
            // longer UI9 list but the shorter UI10 list.
            if (info.b == 0) {
                mineMenuBean.add(
                    MineMenuBean(
                        "优质女神",
                        R.mipmap.app_fjsl_ic_min_menu_1
                    )
                )
            }
            // VIP特权, 我的奖励 and 我的认证 exist only in the UI10 layout.
            mineMenuBean.add(
                MineMenuBean(
                    "VIP特权",
                    R.mipmap.app_fjsl_ic_min_menu_13
                )
            )
            // 打开"邀请有礼"入口
            if (info.inviteTag == 1) {
                mineMenuBean.add(
                    MineMenuBean(
                        "邀请有礼",
                        R.mipmap.app_fjsl_ic_min_menu_3
                    )
                )
            }
            if (info.bindInviteSwitch) mineMenuBean.add(
                MineMenuBean(
                    "填写邀请码",
                    R.mipmap.app_fjsl_ic_min_menu_11
                )
            )
            // The b == 0 extras go after the invite entries, so their position depends on which
            // invite flags are on.
            if (info.b == 0) {
                mineMenuBean.add(
                    MineMenuBean(
                        "视频秀",
                        R.mipmap.app_fjsl_ic_min_menu_4
                    )
                )
                mineMenuBean.add(
                    MineMenuBean(
                        "自定义打招呼",
                        R.mipmap.app_fjsl_ic_min_menu_5
                    )
                )
            }
            mineMenuBean.add(
                MineMenuBean(
                    "我的奖励",
                    R.mipmap.app_fjsl_ic_min_menu_14
                )
            )

            mineMenuBean.add(
                MineMenuBean(
                    "我的装扮",
                    R.mipmap.app_fjsl_ic_min_menu_7
                )
            )

            mineMenuBean.add(
                MineMenuBean(
                    "我的道具",
                    R.mipmap.app_fjsl_ic_min_menu_10
                )
            )

            // 我的认证
            mineMenuBean.add(
                MineMenuBean(
                    "我的认证",
                    R.mipmap.app_fjsl_ic_min_menu_16
                )
            )

            // 追加配置页面菜单（带链接），没有时跳过
            val menus = ImageOptions.configPages
            // Config pages are appended last, in the order stored. They are the only entries built
            // with a url. A null configPages adds nothing.
            menus?.forEach { data: ConfigPage ->
                mineMenuBean.add(MineMenuBean(data.name, data.icon, data.url))
            }
        }
        // For a style other than UI9 or UI10 no branch runs, and the list comes back empty.
        return mineMenuBean
    }

    /**
     * Always returns the same four entries in the same order, whatever the user or UI style.
     */
    fun loadMoreMenuData(): MutableList<MineMenuBean> {
        val mineMenuBean = mutableListOf<MineMenuBean>()
        mineMenuBean.add(
            MineMenuBean(
                "举报中心",
                R.mipmap.app_fjsl_ic_min_menu_8
            )
        )
        mineMenuBean.add(
            MineMenuBean(
                "在线客服",
                R.mipmap.app_fjsl_ic_min_menu_9
            )
        )
        mineMenuBean.add(
            MineMenuBean(
                "意见反馈",
                R.mipmap.app_fjsl_ic_min_menu_12
            )
        )
        mineMenuBean.add(
            MineMenuBean(
                "更多设置",
                R.mipmap.app_fjsl_ic_min_menu_15
            )
        )
        return mineMenuBean
    }

    /**
     * The values 0 to 4 are consecutive and distinct, one for each home tab.
     */
    const val HOME_MENU_MAIN = 0  // 首页
    const val HOME_MENU_DYNAMIC = 1  // 动态
    const val HOME_MENU_VIDEO = 2 // 视频
    const val HOME_MENU_CHAT = 3 // 聊天
    const val HOME_MENU_MINE = 4  // 我的
}
