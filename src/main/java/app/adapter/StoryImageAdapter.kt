/*
 * Binds image path strings into story image cells. An empty or null string becomes the add-picture
 * slot with the delete button hidden. Any other string shows the delete button and loads its
 * image.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import app.media.AppUtil2
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R

class StoryImageAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_story_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val storyImage = holder.getView<ImageView>(R.id.storyImage)
        val deleteIv = holder.getView<View>(R.id.deleteIv)
        // An empty item is the "add picture" slot
        if (isEmptyOrNull(item)) {
            ViewUtils.hide(deleteIv)
            storyImage.setImageResource(R.mipmap.app_fjsl_ic_mine_person_pic_add_max)
        } else {
            ViewUtils.show(deleteIv)
            // The stored string goes through AppUtil2.buildFullUrl rather than being loaded as-is;
            // 10f is passed straight through to loadImage.
            storyImage.loadImage(
                AppUtil2.buildFullUrl(item),
                10f)
        }
    }
}
