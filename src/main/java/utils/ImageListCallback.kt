package utils

import zyxd.fish.chat.data.bean.Image

/** Gets the pictures of the album that ImageRandomPicker read. */
abstract class ImageListCallback {
    abstract fun onImagesLoaded(list: MutableList<Image>)
}
