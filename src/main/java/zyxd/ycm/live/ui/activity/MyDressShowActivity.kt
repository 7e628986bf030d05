package zyxd.ycm.live.ui.activity

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat4.FragmentListAdapter
import app.persona.DressViewModel
import app.util.fitStatusBarHeight
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.MyDressShowFragment

/**
 * 我的装扮: a tab each for the chat bubbles, avatar frames and entrance effects
 * (MyDressShowFragment), all on the user's dress info that DressViewModel loads for the page.
 * key_tab_index picks the tab shown first.
 */
class MyDressShowActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int = R.layout.activity_my_dress_show

    override fun initViews() {
        fitStatusBarHeight(findViewById(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        val titles = arrayOf("聊天气泡", "头像框", "入场特效")
        val pager = findViewById<ViewPager>(R.id.mViewPager)
        pager.adapter = FragmentListAdapter(supportFragmentManager, ArrayList(titles.map { MyDressShowFragment.newInstance(it) }))
        pager.offscreenPageLimit = titles.size
        findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(pager, titles)
        pager.currentItem = intent.getIntExtra("key_tab_index", 0)
        ViewModelProvider(this).get(DressViewModel::class.java).loadDressInfo(CacheData.mUserId)
    }
}
