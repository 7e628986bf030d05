/*
 * Shows one relation list chosen by the fragment arguments and loads its first page from the
 * server into an IntimateAdapter. newInstance stores the type and relation flag in the arguments,
 * and initViews reads them, builds the adapter and list, then calls onRefresh. onRefresh needs the
 * adapter, so it does nothing before initViews has run. Tapping a row opens a single chat with
 * that row's relation.
 */
package zyxd.ycm.live.ui.main.chat

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatUiHelper
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.RelationRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import intimacy.IntimateAdapter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.IntimateBean
import zyxd.ycm.live.http.RetrofitHelper

/**
 * One relation list: 1 friends, 2 I like, 3 likes me, 4 blacklist, 5 intimate. In the relation
 * pages (isRelation) the unread counts are hidden.
 */
class IntimateItemFragment : BaseSimpleFragment() {

    companion object {
        private const val KEY_TYPE = "intimate_type"
        private const val KEY_RELATION = "intimate_relation"

        /**
         * The values go into arguments rather than fields, so they survive when the system
         * recreates the fragment.
         */
        fun newInstance(type: Int, isRelation: Boolean = false): IntimateItemFragment {
            val fragment = IntimateItemFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_TYPE, type)
                putBoolean(KEY_RELATION, isRelation)
            }
            return fragment
        }
    }

    /**
     * 5 is used whenever no type argument is given, both here and as the getInt default.
     */
    private var type = 5
    private var adapter: IntimateAdapter? = null

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_recycler_view
    }

    override fun initViews(view: View) {
        type = arguments?.getInt(KEY_TYPE, 5) ?: 5
        val isRelation = arguments?.getBoolean(KEY_RELATION, false) ?: false
        val listAdapter = IntimateAdapter(type, isRelation)
        listAdapter.setOnItemClickListener { _, _, position ->
            val relation = (listAdapter.getItem(position) as IntimateBean).relation ?: return@setOnItemClickListener
            ChatUiHelper.openSingleChat(relation.a)
        }
        adapter = listAdapter
        val list = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = listAdapter
        onRefresh()
    }

    /** Reloads the first page of this list. */
    fun onRefresh() {
        val listAdapter = adapter ?: return
        // Always asks for page 1, and the result replaces the whole list rather than being
        // appended.
        val request = RelationRequest(CacheData.mUserId, type, 1)
        addDisposable(
            RetrofitHelper.service().getRelationList(request)
                .compose(SchedulerUtils.ioToMain())
                .retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    val relations = result.data?.a.orEmpty()
                    // Each relation is wrapped with null as the second field. A missing data or
                    // list gives an empty list, which clears the rows, while a failed request only
                    // prints its error and keeps the old rows.
                    listAdapter.setList(relations.map { IntimateBean(it, null) })
                }, { it.printStackTrace() })
        )
    }
}
