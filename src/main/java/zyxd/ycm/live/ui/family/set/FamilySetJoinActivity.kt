/*
 * Shows and edits a family's join conditions: whether remittances need review, whether anyone or
 * only users meeting custom levels may join, and the two level thresholds. Values start from
 * AppDataCache, the view handlers keep four local fields in step with the widgets, and nothing is
 * sent until the user leaves the screen. Both the toolbar back button and the system back key call
 * submit. Submit checks the levels, compares each field with the cached settings, and sends only
 * the changed ones through ApiRequests with an ApplyCallback.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import event.BackClickEvent
import app.media.AppDataCache
import app.media.ViewUtil
import app.media.AppUtil2
import app.request.ApiRequests
import app.util.ViewUtils
import app.util.hide
import app.util.otherwise
import app.util.setClickListener
import app.util.setTextSafely
import app.util.show
import app.util.showActivityToast
import app.util.yes
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FamilySetJoinActivity : BaseSimpleActivity() {

    /**
     * Working copies of the settings that submit compares against the cache; remitAudit is 1 or 0
     * from the switch, and applyType is 1 for anyone and 2 for custom.
     */
    private var remitAudit: Int = 0
    private var applyType: Int = 0
    private var wealthLev: Int = 0
    private var charmLev: Int = 0


    override fun attachLayoutRes(): Int {
        return R.layout.activity_family_set_join
    }

    override fun initViews() {
        BusinessHelper.initBackView(this, "更改家族加入条件") {
            when (it) {
                BackClickEvent.TOP_VIEW_BACK -> {
                    submit()
                }
                else -> {}
            }
        }

        // The fields are seeded from the cache first, so if the user changes nothing, submit finds
        // no differences and just finishes.
        val instance = AppDataCache.getFamilyGroupSet()
        remitAudit = instance.isRemitAudit
        applyType = instance.applyType
        wealthLev = instance.wealthLev
        charmLev = instance.charmLev

        findViewById<ImageView>(id.switchIv1).apply {
            isSelected = instance.isRemitAudit == 1
            updateSwitchIcon(this)
        }

        findViewById<TextView>(id.anyoneTv).apply {
            isSelected = instance.applyType == 1
            updateCheckIcon(this)
        }

        findViewById<TextView>(id.customTv).apply {
            isSelected = instance.applyType == 2
            updateCustomView(this)
        }
        // A level of 0 or less leaves the input empty instead of showing 0.
        if (instance.wealthLev > 0) {
            findViewById<EditText>(id.boyInputEt).setTextSafely(instance.wealthLev)
        }
        if (instance.charmLev > 0) {
            findViewById<EditText>(id.girlInputEt).setTextSafely(instance.charmLev)
        }

        // Selecting custom also reads the current inputs, so the fields match the text already
        // typed.
        findViewById<TextView>(id.customTv).setClickListener {
            findViewById<TextView>(id.customTv).isSelected = true
            findViewById<TextView>(id.anyoneTv).isSelected = false
            updateCustomView(findViewById(id.customTv))
            updateCheckIcon(findViewById(id.anyoneTv))
            readInputs()
        }

        findViewById<ImageView>(id.switchIv1).setClickListener {
            findViewById<ImageView>(id.switchIv1).isSelected = !findViewById<ImageView>(id.switchIv1).isSelected
            updateSwitchIcon(findViewById(id.switchIv1))
            readSwitchState()
        }

        // Choosing anyone sets applyType but leaves the typed levels in the fields, so they can
        // still be sent if they differ from the cache.
        findViewById<RelativeLayout>(id.anyoneLayout).setClickListener {
            findViewById<TextView>(id.anyoneTv).isSelected = true
            findViewById<TextView>(id.customTv).isSelected = false
            updateCustomView(findViewById(id.customTv))
            updateCheckIcon(findViewById(id.anyoneTv))
            applyType = 1
        }

        ViewUtils.addOnTextChanged(findViewById<EditText>(id.boyInputEt)) {
            readInputs()
        }

        ViewUtils.addOnTextChanged(findViewById<EditText>(id.girlInputEt)) {
            readInputs()
        }
    }

    /**
     * Converts the switch's selected state into the 1/0 form used by the settings object.
     */
    private fun readSwitchState() {
        remitAudit = findViewById<ImageView>(id.switchIv1)?.let { switch ->
            if (switch.isSelected) 1 else 0
        } ?: return
    }

    private fun updateSwitchIcon(switch: ImageView?) {
        switch ?: return
        switch.isSelected.yes {
            switch.setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }.otherwise {
            switch.setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
    }

    /**
     * Any call sets applyType to 2, including calls from the text watchers.
     */
    private fun readInputs() {
        findViewById<TextView>(id.customTv) ?: return
        val wealthText =
            findViewById<EditText>(id.boyInputEt)?.text.toString()
        val charmText =
            findViewById<EditText>(id.girlInputEt)?.text.toString()
        applyType = 2
        charmLev = AppUtil2.parseIntSafe(charmText)
        wealthLev = AppUtil2.parseIntSafe(wealthText)
    }

    /**
     * Shows the two level inputs only while custom is selected.
     */
    private fun updateCustomView(custom: TextView?) {
        custom ?: return

        updateCheckIcon(custom)

        custom.isSelected.yes {
            findViewById<LinearLayout>(id.customBoyLayout).show()
            findViewById<LinearLayout>(id.customGirlLayout).show()
        }.otherwise {
            findViewById<LinearLayout>(id.customBoyLayout).hide()
            findViewById<LinearLayout>(id.customGirlLayout).hide()
        }
    }

    private fun updateCheckIcon(custom: TextView?) {
        custom ?: return

        custom.isSelected.yes {
            ViewUtil.setDrawableRes(
                custom,
                R.mipmap.app_fjsl_conversation_manager_icon_check
            )
        }.otherwise {
            ViewUtil.setDrawableRes(
                custom,
                R.mipmap.app_fjsl_conversation_manager_icon_un_check
            )
        }
    }


    /**
     * Leaving the screen is what saves the settings; the activity closes only in submit, via
     * finish or the callback.
     */
    override fun onBackPressed() {
        submit()
    }

    private fun submit() {

        // Levels are checked against the 0 to 60 range only when custom is selected; a value such
        // as 75 shows a toast and returns, keeping the user on the screen.
        findViewById<TextView>(id.customTv)?.let { custom ->
            custom.isSelected.yes {
                charmLev.let {
                    if (it > 60 || it < 0) {
                        showActivityToast(this, "请输入0~60内的整数")
                        return
                    }
                }
            }
        }

        findViewById<TextView>(id.customTv)?.let { custom ->
            custom.isSelected.yes {
                wealthLev.let {
                    if (it > 60 || it < 0) {
                        showActivityToast(this, "请输入0~60内的整数")
                        return
                    }
                }
            }

        }

        // Holds only the fields that differ from the cache, and each changed field is also written
        // into the cached instance, which is passed to the callback.
        val hashMap = HashMap<String, Any>()

        val instance = AppDataCache.getFamilyGroupSet()

        instance.charmLev.let {
            if (it != charmLev) {
                instance.charmLev = charmLev
                hashMap["charmLev"] = charmLev
            }
        }

        instance.wealthLev.let {
            if (it != wealthLev) {
                instance.wealthLev = wealthLev
                hashMap["wealthLev"] = wealthLev
            }
        }

        // An applyType of 0 is never sent.
        instance.applyType.let {
            if (it != applyType && applyType > 0) {
                instance.applyType = applyType
                hashMap["applyType"] = applyType
            }
        }

        instance.isRemitAudit.let {
            if (it != remitAudit) {
                instance.isRemitAudit = remitAudit
                hashMap["isRemitAudit"] = remitAudit
            }
        }
        // With no changes there is no request, so the screen closes at once.
        if (hashMap.isEmpty()) {
            finish()
            return
        } else {
            showLoadingDialog()
            // The family and user ids are added only after the emptiness check, so they alone
            // never trigger a request.
            hashMap["family_group_id"] = AppDataCache.getFamilyGroupEntrance().familyId
            hashMap["userId"] = CacheData.mUserId
            addDisposable(
                ApiRequests.updateFamilyGroup(
                    hashMap,
                    ApplyCallback(instance, this@FamilySetJoinActivity)
                )
            )
        }

    }


}
