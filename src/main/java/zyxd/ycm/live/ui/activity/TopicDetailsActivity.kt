package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat4.FragmentListAdapter
import app.media.StatusBarHelper
import app.util.runOnIoThread
import app.util.textOrDefault
import com.fjshanlian.yikuo.R
import com.google.android.material.appbar.AppBarLayout
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.view.GaoSiImageView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.ui.fragment.FTopicRecommendFragment
import zyxd.ycm.live.ui.fragment.FTopicUpToDataFragment

class TopicDetailsActivity : BaseActivity() {
    private val titles = arrayListOf("推荐", "最新")

    private var topicData: TopicSquareData? = null

    private var mAdapter: FragmentListAdapter? = null
    private val mFragments: ArrayList<Any> =
        ArrayList()

    private var bitmap: Bitmap? = null

    override fun attachLayoutRes(): Int =
        R.layout.fjsl_activity_topic_details

    override fun start() {

    }

    override fun initData() {
        // The non-null cast throws if the "topic_data" extra is missing, so every caller must put
        // a TopicSquareData under that key.
        topicData = intent.getSerializableExtra("topic_data") as TopicSquareData
        // Download and blur run off the main thread. The bitmap is handed to the view through
        // runOnUiThread, and only when the download succeeds.
        runOnIoThread {
            bitmap = findViewById<GaoSiImageView>(R.id.topic_topbg).downloadAndBlur(
                topicData?.d, 20f)
            if (bitmap != null) {
                runOnUiThread {
                    findViewById<GaoSiImageView>(R.id.topic_topbg).setImageBitmap(bitmap)
                }
            }
        }
        findViewById<TextView>(R.id.titleTv).text = topicData?.b.textOrDefault()
        findViewById<TextView>(R.id.topic_details_text1).text =
            topicData?.b.textOrDefault()
        findViewById<TextView>(R.id.topic_details_text2).text =
            topicData?.c.textOrDefault()
        findViewById<TextView>(R.id.topic_details_text3).text =
            "" + topicData?.e + "条动态"

        findViewById<TextView>(R.id.topic_details_text4).text =
            "" + topicData?.f + "人参与"
    }

    override fun initView() {
        StatusBarHelper.initStatusBar(this, false)
        StatusBarHelper.fitStatusBar(findViewById<View>(R.id.stateBar))
        // This guard stops a second pair of fragments being added if initView runs again.
        if (mFragments.size <= 0) {
            mFragments.add(FTopicRecommendFragment.newInstance(topicData?.a ?: 0))
            mFragments.add(
                FTopicUpToDataFragment
                    .newInstance(topicData?.a ?: 0))
        }
        mAdapter =
            FragmentListAdapter(supportFragmentManager, mFragments)
        findViewById<ViewPager>(R.id.topic_viewpage).adapter =
            mAdapter
        val mXTabLayout: XTabLayout? =
            findViewById(R.id.mXTabLayout)
        // The titles are matched by position with mFragments: "推荐" goes with the recommend
        // fragment, "最新" with the up-to-date one.
        mXTabLayout?.setupWithViewPager(findViewById(R.id.topic_viewpage), titles)
        findViewById<RoundTextView>(R.id.topic_details_next).setOnClickListener {
            val intent = Intent(this, SendActivity::class.java)
            intent.putExtra("topic_id", topicData?.a)
            intent.putExtra("topic_content", topicData?.b)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.topic_details_back).setOnClickListener{
            finish()
        }
        // The toolbar starts fully transparent and fades in as the app bar collapses.
        findViewById<Toolbar>(R.id.toolbar).setAlpha(0f)
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener {
                appBarLayout: AppBarLayout?, verticalOffset: Int ->
            if (appBarLayoutIndex == verticalOffset) {
                return@OnOffsetChangedListener
            }
            // The fraction is |offset| / totalScrollRange. With a range of 300 and an offset of
            // -150, the toolbar gets 0.5 and topLayout gets 1 - 0.5 = 0.5.
            val alphaPercent = Math.abs(verticalOffset / (appBarLayout?.totalScrollRange?.toFloat() ?: 0f))
            findViewById<Toolbar>(R.id.toolbar)?.setAlpha(alphaPercent)
            findViewById<RelativeLayout>(R.id.topLayout)?.setAlpha(1 - alphaPercent)
            appBarLayoutIndex = verticalOffset
        })
    }

    /**
     * Holds the last seen offset. It starts at 0, so the first callback at offset 0 is ignored and
     * the toolbar keeps the 0 alpha set in initView.
     */
    private var appBarLayoutIndex = 0

}
