package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.audio.SoundPlayer
import app.media.ActivityStack
import app.media.AppLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.media.PrefDelegate
/**
 * Adapter for displaying hello voice content items.
 * Handles voice playback, the playing flag, and item interactions.
 */
class HelloVoiceAdapter( data: MutableList<UserHelloContentVoV3>) :
    BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>( R.layout.fjsl_hello_voice_item, data) {
    /**
     * Base path read from the stored preference "oss_path", empty by default; it is prepended to
     * item.tag to form the audio source.
     */
    private var mOssPath: String by PrefDelegate("oss_path", "")

    /** Item whose playback was last started, so a rebind does not start it again. */
    private var mPlayingItem: UserHelloContentVoV3? = null

    /**
     * Callback invoked by the player for an item bound while playing.
     * Clears the item's playing flag when the callback reports true.
     * @param item The voice item that was playing
     * @param isSuccess The flag reported by the player
     */
    private fun onVoiceItemPlayEnd(item: UserHelloContentVoV3, isSuccess: Boolean) {
        if (isSuccess) {
            item.visible = false
        }
    }

    /**
     * Sets up play button click listener for a voice item.
     * @param item The voice content item
     * @param voiceIv The ImageView for voice animation
     * @param voicePlayLl The LinearLayout containing the play button
     */
    private fun bindPlayClick(
        item: UserHelloContentVoV3,
        voiceIv: ImageView,
        voicePlayLl: LinearLayout
    ) {
        // Passes this adapter so onPlayClick works on the shared data list, not just this row.
        voicePlayLl.setOnClickListener { v -> onPlayClick(item, this, voiceIv, v) }
    }

    /**
     * Handles play button click events for voice items.
     * Toggles playback of the clicked item and clears the playing flag of all other items.
     * @param item The voice item that was clicked
     * @param adapter The adapter instance
     * @param voiceIv The ImageView for voice animation
     * @param view The clicked view
     */
    private fun onPlayClick(
        item: UserHelloContentVoV3,
        adapter: HelloVoiceAdapter,
        voiceIv: ImageView,
        view: View?
    ) {
        AppLog.logTrace("语音招呼播放--点击_" + item.text)
        // Tracks the loop position so each entry is read back through adapter.data by index.
        var rootIndex = 0
        for (rootItem in adapter.data) {
            AppLog.logTrace(
                "语音招呼播放--遍历--" + rootIndex + "_" +
                        adapter.data[rootIndex].text + "_" +
                        adapter.data[rootIndex].visible
            )
            // Items are matched by a, not by reference: every entry whose a differs has e cleared,
            // so only entries sharing the clicked item's a can stay marked as playing.
            if (adapter.data[rootIndex].text != item.text) {
                adapter.data[rootIndex].visible = false
            } else {
                AppLog.logTrace(
                    "语音招呼播放--当前item_" + rootIndex + "_" + view!!.tag + "_" +
                            item.visible + "_" + adapter.data
                        .get(rootIndex).text + "_" + adapter.data
                        .get(rootIndex).visible
                )
                // A second click on a marked item stops playback, restores the play icon and
                // clears its flag.
                if (item.visible) {
                    SoundPlayer.stopAndResetView(voiceIv, R.mipmap.fjsl_lib_icon_hello_voice_play)
                    item.visible = false
                } else {
                    SoundPlayer.playSoundOnView(
                        ActivityStack.getCurrentActivity(), voiceIv,
                        R.mipmap.fjsl_lib_icon_hello_voice_gif,
                        R.mipmap.fjsl_lib_icon_hello_voice_play, adapter.getOssPath() + item.tag
                    ) { success -> onVoiceTogglePlayEnd(item, success!!) }
                    // The flag is set right after playback starts; the rebind below calls
                    // bindItem, which skips the item already playing.
                    item.visible = true
                    mPlayingItem = item
                }
            }
            rootIndex++
        }
        // Full rebind so every row whose flag was cleared gets the play icon back.
        adapter.notifyDataSetChanged()
    }

    /**
     * Callback invoked by the player for an item started by a click.
     * Clears the item's playing flag when the callback reports true.
     * @param item The voice item that was playing
     * @param success The flag reported by the player
     */
    private fun onVoiceTogglePlayEnd(item: UserHelloContentVoV3, success: Boolean) {
        if (success) {
            item.visible = false
        }
    }

    /**
     * Called when binding data to a ViewHolder.
     */
    override fun convert(helper: BaseViewHolder, item: UserHelloContentVoV3) {
        bindItem(helper, item)
    }

    /**
     * Binds voice content item data to the ViewHolder.
     * Sets up voice playback, text display, and click listeners.
     * @param helper The ViewHolder to bind data to
     * @param item The voice content item containing display data
     */
    protected fun bindItem(helper: BaseViewHolder, item: UserHelloContentVoV3) {
        // Marked items not already playing start on this row's image, unmarked items are reset to
        // the play icon, so a recycled row never keeps another item's animation.
        if (item.visible && item !== mPlayingItem) {
            mPlayingItem = item
            SoundPlayer.playSoundOnView(
                ActivityStack.getCurrentActivity(),
                helper.getView(R.id.voiceItemImg),
                R.mipmap.fjsl_lib_icon_hello_voice_gif,
                R.mipmap.fjsl_lib_icon_hello_voice_play,
                getOssPath() + item.tag
            ) { success ->
                onVoiceItemPlayEnd(
                    item,
                    success!!
                )
            }
        } else if (!item.visible) {
            SoundPlayer.resetImageView(
                helper.getView<ImageView>(R.id.voiceItemImg),
                R.mipmap.fjsl_lib_icon_hello_voice_play
            )
        }
        // b == 1 shows text f and the delete button; any other value shows the review view and
        // hides delete.
        if (item.count == 1) {
            helper.getView<View>(R.id.voiceItemTxt).setVisibility(View.VISIBLE)
            helper.getView<View>(R.id.voiceItemReview).setVisibility(View.GONE)
            helper.getView<View>(R.id.voiceItemDelete).setVisibility(View.VISIBLE)
            helper.getView<TextView>(R.id.voiceItemTxt).setText(item.extra)
        } else {
            helper.getView<View>(R.id.voiceItemTxt).setVisibility(View.GONE)
            helper.getView<View>(R.id.voiceItemReview).setVisibility(View.VISIBLE)
            helper.getView<View>(R.id.voiceItemDelete).setVisibility(View.GONE)
        }
        // Set on every bind so a recycled row's play button acts on the item now bound to it.
        bindPlayClick(
            item, helper.getView<ImageView>(R.id.voiceItemImg),
            helper.getView<LinearLayout>(R.id.voicePlayLl)
        )
        // Delete is reported through the adapter's child-click listener rather than a listener set
        // here.
        addChildClickViewIds(R.id.voiceItemDelete)
        bindViewClickListener(helper, R.id.voiceItemDelete)
    }

    protected fun getOssPath(): String {
        return mOssPath
    }
}
