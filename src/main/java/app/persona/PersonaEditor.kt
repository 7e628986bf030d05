/*
 * Loads a user's chosen personality and hobby tags along with the editable tag options, and saves
 * the choices back. loadPersona fills personaTags and hobbyTags from the home-page info, then
 * flags the matching entries of the edit config as selected. submitPersona reads the same lists
 * and maps each selected b back to its a through the data in profileStore. It then saves the two
 * joined strings one after the other.
 */
package app.persona

import android.app.Activity
import app.chat3.EditInfoManager
import app.chat3.PersonaManager
import app.media.ErrorToast
import app.result.ResultLiveData
import api.ProfileApi
import com.jaltavel.baselibrary.base.BaseViewModel
import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import com.jaltavel.baselibrary.bean.EditUserDetailRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import launch.launchTwo
import callback.Callback2

class PersonaEditor : BaseViewModel() {
    val profileStore: ResultLiveData by lazy { ResultLiveData() }
    val tagStore: ResultLiveData by lazy { ResultLiveData() }

    /**
     * Holds the b values of the chosen personality tags; submitPersona requires at least 3 of
     * them.
     */
    val personaTags: MutableList<String> = ArrayList(10)
    val hobbyTags: MutableList<String> = ArrayList(10)
    /**
     * Joins the a values of every entry in config list f whose b is in personaTags, in the
     * config's order rather than the selection order; e.g. entries (a=1,b=x),(a=2,b=y) with
     * personaTags [y,x] give "1#2".
     */
    private fun joinPersonaTags(): String {
        if (profileStore.getData() == null) return ""
        if (personaTags.isEmpty()) return ""
        val compose = StringBuilder()
        (profileStore.getData() as EditUserDetailInfo?)?.let { content ->
            content.f?.filter { personaTags.contains(it.b) }?.forEach { tag ->
                compose.append(tag.a).append("#")
            }
        }
        // Drops the trailing '#'; the result is empty when no selected b matches any entry.
        return if (compose.isNotEmpty()) compose.substring(0, compose.length - 1) else ""
    }

    /**
     * Works like joinPersonaTags, but over config list g and hobbyTags.
     */
    private fun joinHobbyTags(): String {
        if (profileStore.getData() == null) return ""
        if (hobbyTags.isEmpty()) return ""
        val compose = StringBuilder()
        (profileStore.getData() as EditUserDetailInfo?)?.let { content ->
            content.g?.filter { hobbyTags.contains(it.b) }?.forEach { tag ->
                compose.append(tag.a).append("#")
            }
        }
        return if (compose.isNotEmpty()) compose.substring(0, compose.length - 1) else ""
    }

    fun loadPersona(userId: Long) {
        // A zero id returns at once, leaving both lists and stores unchanged.
        if (userId == 0L) return
        launchTwo(showDialog = true, tagStore,
            doBlock = {
                val request = PersonaRequest(userId, userId)
                val result = ProfileApi.get().getHomePageInfo(request)
                if (result.code == 1 && result.data == null) {
                    // code 为 1 且没有数据时，用 PersonaManager 的解析结果填充
                    result.data = PersonaManager.getInstance().parsePersona(null, null)
                }
                return@launchTwo result.data?.base?.let {
                    // The lists are cleared only when base is present, so a missing base keeps
                    // earlier selections; e.g. f = "x#y#z" gives [x, y, z] and f = "x" gives [x].
                    personaTags.clear()
                    hobbyTags.clear()
                    if (!it.f.isNullOrEmpty()) {
                        if (it.f.contains("#")) {
                            personaTags.addAll(it.f.split("#"))
                        } else {
                            personaTags.add(it.f)
                        }
                    }
                    if (!it.g.isNullOrEmpty()) {
                        if (it.g.contains("#")) {
                            hobbyTags.addAll(it.g.split("#"))
                        } else {
                            hobbyTags.add(it.g)
                        }
                    }
                    it
                }
            },
            done = profileStore,  {
                // This block reads the lists the first block fills, so its selected flags are only
                // correct once that block has run.
                val request = EditUserDetailRequest(userId)
                val result = ProfileApi.get().getUserInfoEditConfig(request)
                return@launchTwo result.data?.apply {
                    this.f.forEach {
                        if (personaTags.contains(it.b)) it.selected = true
                    }
                    this.g.forEach {
                        if (hobbyTags.contains(it.b)) it.selected = true
                    }
                }
            }
        )
    }

    fun submitPersona(context: Activity, callback: Callback2) {
        // Both checks come before any save, so nothing is saved unless each list has at least 3
        // entries.
        if (personaTags.size < 3) {
            ErrorToast.showErrorToast("请至少选择3个性格标签")
            return
        }
        if (hobbyTags.size < 3) {
            ErrorToast.showErrorToast("请至少选择3个兴趣标签")
            return
        }

        // Join personality tags
        val field1Tags = this.joinPersonaTags()

        // Join hobby tags
        val checkHobbyIds = joinHobbyTags()
        // 先保存性格标签，再保存兴趣标签
        EditInfoManager.getInstance().saveFieldWithCallback(context, "l", field1Tags, -1) {
            // The hobby field is saved only inside the personality save's callback, and callback
            // runs only after both save callbacks have fired.
            EditInfoManager.getInstance().saveFieldWithCallback(context, "m", checkHobbyIds, -1) {
                callback.onCallback()
            }
        }
    }

    companion object
}
