/*
 * Edits one text field of the family group, chosen by the key_type extra: 0 for name, 1 for
 * publicize and 2 for notice. initData fills the input from the cached group settings in
 * AppDataCache. A text watcher keeps the character counter and the save button's opacity in step
 * with the input. saveValue sends the edit with the cached family id, writes the settings back to
 * the cache on success and closes the screen. The keyboard opens shortly after the window attaches
 * and is hidden when it detaches.
 */
package zyxd.ycm.live.ui.family.set

import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.media.AppDataCache
import com.blankj.utilcode.util.KeyboardUtils
import com.fjshanlian.yikuo.R.layout
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.runDelayed
import app.util.showActivityToast
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class FamilySetContentActivity : BaseSimpleActivity() {
    /**
     * Read once in initViews and reused by initData and saveValue so that both pick the same
     * field.
     */
    private var type: Int = 0
    override fun attachLayoutRes(): Int = layout.activity_family_set_content

    override fun initViews() {
        AppUtil.initStateBarHeight(this)
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.backIv)) {
            finish()
        }
        ViewUtils.setClickListener(findViewById<TextView>(R.id.saveNameTv)) {
            saveValue()
        }
        type = intent.getIntExtra("key_type", 0)
        // Any value other than 0, 1 or 2 falls back to the name label for the title and hint.
        val typeValue = when (type) {
            0 -> "名称"
            1 -> "宣言"
            2 -> "公告"
            else -> {
                "名称"
            }
        }
        ViewUtils.setTextSafely(findViewById(R.id.titleTv), "修改家族$typeValue")
        findViewById<EditText>(R.id.nameInputEt).hint = "输入家族$typeValue"
        // Names are limited to 20 characters, declaration and notice to 200
        val max = if (type == 0) 20 else 200
        // The length filter caps typed and pasted text at max, so with type 0 a 25-character paste
        // keeps only 20 characters.
        findViewById<EditText>(R.id.nameInputEt).setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(max)))
        ViewUtils.setTextSafely(findViewById(R.id.countTv), "0/$max")
        // One builder is reused across keystrokes and cleared before each update; e.g. typing 5
        // characters with max 20 shows 5/20.
        val sbuild = StringBuilder()
        ViewUtils.addOnTextChanged(findViewById<EditText>(R.id.nameInputEt)) {
            val count = it?.length ?: 0
            sbuild.clear()
            sbuild.append(count).append("/$max")
            ViewUtils.setTextSafely(findViewById(R.id.countTv), sbuild)
            // The save button dims to 0.4 when the input is empty; saveValue also returns early on
            // empty input.
            findViewById<TextView>(R.id.saveNameTv)?.alpha = if (count > 0) 1.0f else 0.4f
        }
        initData()
    }

    private fun saveValue() {
        val content = findViewById<EditText>(R.id.nameInputEt)?.text.toString()
        if (content.isEmpty()) return
        // The group id comes from the cached family entrance, not from the intent.
        val groupId = AppDataCache.getFamilyGroupEntrance().familyId

        val map = HashMap<String, Any>()
        // The cached settings object is edited before the request is sent, but it is only written
        // back through saveFamilyGroupSet inside onSuccess.
        val familyGroupSet = AppDataCache.getFamilyGroupSet()
        map["userId"] = CacheData.mUserId
        map["family_group_id"] = groupId
        when (type) {
            0 -> {
                map["name"] = content
                familyGroupSet.name = content
            }

            1 -> {
                map["publicize"] = content
                familyGroupSet.publicize = content
            }

            2 -> {
                map["notice"] = content
                familyGroupSet.notice = content
            }
        }
        showLoadingDialog()
        addDisposable(
            ApiRequests.updateFamilyGroup(map, object : LoginCallbackAdapter() {
                override fun onFail(resultMsg: String?, errorCode: Int, noticeType: Int) {
                    super.onFail(resultMsg, errorCode, noticeType)
                    hideLoadingDialog()
                    showActivityToast(this@FamilySetContentActivity, resultMsg)
                }

                override fun onSuccess(data: Any?, resultMsg: String?, noticeType: Int, errorCode: Int) {
                    super.onSuccess(data, resultMsg, noticeType, errorCode)
                    hideLoadingDialog()
                    // noticeType 0 shows a fixed toast and resets the approval status of the
                    // edited field to 0; any other noticeType shows the server's message instead.
                    if (noticeType == 0) {
                        showActivityToast(this@FamilySetContentActivity, "操作成功")
                        when (type) {
                            0 -> familyGroupSet.lastNameApproveStatus = 0
                            1 -> familyGroupSet.lastPublicizeApproveStatus = 0
                            2 -> familyGroupSet.lastNoticeApproveStatus = 0
                        }
                    } else {
                        showActivityToast(this@FamilySetContentActivity, resultMsg)
                    }
                    // Every onSuccess saves the settings and closes the screen, whatever the
                    // noticeType; onFail keeps the screen open so the user can retry.
                    AppDataCache.saveFamilyGroupSet(familyGroupSet)
                    finish()
                }
            }))
    }

    private fun initData() {
        val familyGroupSet = AppDataCache.getFamilyGroupSet()
        when (type) {
            0 -> {
                ViewUtils.setTextSafely(findViewById(R.id.nameInputEt), familyGroupSet.name)
            }

            1 -> {
                ViewUtils.setTextSafely(findViewById(R.id.nameInputEt), familyGroupSet.publicize)
            }

            2 -> {
                ViewUtils.setTextSafely(findViewById(R.id.nameInputEt), familyGroupSet.notice)
            }
        }
        // Moves the cursor to the end of the loaded text; this is skipped when the text is empty.
        val length = findViewById<EditText>(R.id.nameInputEt)?.text?.length ?: 0
        if (length > 0) {
            findViewById<EditText>(R.id.nameInputEt)?.setSelection(length)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Opening the keyboard waits 300 ms after the window attaches, and the delayed task is
        // registered with addDisposable along with the activity's other tasks.
        addDisposable(runDelayed(300) {
            KeyboardUtils.showSoftInput(this.findViewById<EditText>(R.id.nameInputEt))
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
    }
}
