/*
 * Builds avatar image URLs by stepping a shared index from 1 to 15 and wrapping, so successive
 * calls give consecutive pictures, not random ones.
 */
package zyxd.ycm.live.utils

object AvatarHelper {

    private var currentAvatarIndex = 1

    fun createRandomAvatar(count: Int = 3): List<String> {
        val list = mutableListOf<String>()
        for (i in 0 until count) {
            list.add(createRandomAvatarUrl())
        }
        return list
    }

    // 男女随机头像
    fun createRandomAvatarUrl(): String {

        // The call after the one that used index 15 starts again at 1.
        if (currentAvatarIndex > MAX_INDEX) {
            currentAvatarIndex = 1
        }

        val avatarIndex = currentAvatarIndex
        currentAvatarIndex++

        return if (avatarIndex in 4..8) {
            AVATAR_URL + AVATAR_MAN_URL_SUFFIX + avatarIndex + ".png"
        } else {
            AVATAR_URL + AVATAR_GIRL_URL_SUFFIX + avatarIndex + ".png"
        }
    }

    const val AVATAR_GIRL_URL_SUFFIX = "quick_match_headImg_example"

    const val AVATAR_MAN_URL_SUFFIX = "quick_match_headImg_man__example"

    const val AVATAR_URL =
        "https://resource.app.example/server/public/other/"

    const val MAX_COUNT = 3

    const val MAX_INDEX = 15
}
