/*
 * Manages the user's photo greetings, shown in a three-column grid. On create it either loads the
 * list through EditHelloManager or, with no network, shows an error view whose retry loads it.
 * Each successful load refills mHelloContentList in place, which the adapter also holds, then
 * updates the photo count and limit and refreshes the grid. Adding checks that count against the
 * server limit before picking and uploading an image. Deleting sends a request built from the
 * tapped item. A successful upload and every delete callback reload the list, so the grid and
 * counters follow the server.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import com.jaltavel.baselibrary.bean.delHelloContentRequest

import app.request.LoginCallbackAdapter

import app.chat3.EditHelloManager

import ui.adapter.HelloPhotoAdapter

import app.media.ErrorToast
import app.media.UploadIconManager
import app.media.NetworkChecker
import app.media.AppLog
import app.media.AppUtil2

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class EditHelloPhotoActivity : BasePage() {

    private val TAG: String = "自定义招呼--文字招呼页面"
    private val mHelloContentList: java.util.ArrayList<UserHelloContentVoV3> =
        ArrayList<UserHelloContentVoV3>()

    /**
     * The adapter wraps mHelloContentList itself, so changes must be made with clear/addAll on
     * that list for notifyDataSetChanged to show them.
     */
    private val mAdapter: HelloPhotoAdapter by lazy { HelloPhotoAdapter(mHelloContentList) }
    /**
     * Both counters start at 0, so before the first successful load the check 0 >= 0 blocks every
     * upload with the limit toast.
     */
    private var numPhoto: Int = 0;
    private var maxNumPhoto: Int = 0;
    private var maxNumTip: String = "";
    /**
     * Set by the grid's child-click listener before delPhoto reads it.
     */
    private var position: Int = 0

    private val editHelloManager:EditHelloManager = EditHelloManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_activity_edit_photo)
        initData();
        initView();
        clickView();
    }

    private fun clickView() {
        findViewById<TextView>(id.addHelloPhotoBtn).setOnClickListener {
            AppLog.log("$TAG" + "相册招呼最大值= $maxNumPhoto" + "_招呼数量= $numPhoto");
            // Example: with maxNumPhoto 3 and numPhoto 3 the picker never opens. The server's
            // maxNumTip is shown if present, otherwise a message built from the limit.
            if (numPhoto >= maxNumPhoto) {
                ErrorToast.showErrorToast(if (!TextUtils.isEmpty(maxNumTip)) maxNumTip else "最多只能上传${maxNumPhoto}张哦~")
                return@setOnClickListener
            }
            // An empty path only shows a prompt. The list is reloaded only when the upload reports
            // result 1.
            UploadIconManager().pickIcon(this, { path ->
                if (!TextUtils.isEmpty(path)) {
                    editHelloManager.uploadPhoto(this, path) { result ->
                        if (result == 1) {
                            AppLog.log("${TAG}上传图片到后端成功--刷新列表");
                            getHelloList()
                        }
                    }
                } else {
                    ErrorToast.showErrorToast("请选择心仪的图片上传");
                }
            }, false)
        }
    }

    private fun delPhoto() {
        // Items whose count is 0 are left alone and no request is sent.
        if (mHelloContentList.get(position) != null && mHelloContentList.get(position)?.count == 0) {
            return
        }
        if (mHelloContentList.size > 0) {
            // The request carries the cached user id, the tapped item's text and 0.
            val dlStr = delHelloContentRequest(
                CacheData.mUserId,
                mHelloContentList[position].text,
                0
            );

            // The reload runs whatever result the callback receives.
            editHelloManager.delHelloContent(this, dlStr) { result ->
                AppLog.log("${TAG}删除图片招呼成功");
                getHelloList()
            }
        }
    }


    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : LoginCallbackAdapter() {
            override fun onSuccess(result: Any?, tip: String?, code: Int, count: Int) {
                super.onSuccess(result, tip, code, count)
                AppLog.log("${TAG}招呼列表请求成功= " + result);
                // The count is reset before parsing, so a null result leaves it at 0 while the
                // limit keeps its previous value.
                numPhoto = 0;
                result?.let { result ->
                    val list:HelloContentListV3 = result as HelloContentListV3
                    // The limit and its tip come from the secondary fields of the response, as do
                    // the listed items.
                    maxNumPhoto = list.secondaryCount;
                    maxNumTip = list.secondaryLabel;
                    if (list.secondaryContents.size > 0){
                        mHelloContentList.clear()
                        mHelloContentList.addAll(list.secondaryContents)
                        numPhoto = list.secondaryContents.size
                    }else{
                        mHelloContentList.clear()
                    }
                }

                // Called with mode 1 and the current list after every successful load, with no
                // retry callback.
                editHelloManager.showErrorViewPhoto(this@EditHelloPhotoActivity, 1, mHelloContentList, null);
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun initData() {
        if (!NetworkChecker.isNetworkConnected(this)) {
            editHelloManager.showErrorViewPhoto(this, 0, mHelloContentList) { result->
                AppLog.log("${TAG}自定义图片招呼--无网络重试");
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    private fun initRl(){
        var recyclerView :RecyclerView = findViewById<RecyclerView>(id.helloPhotoRl)
        recyclerView.adapter = mAdapter;
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        mAdapter.setOnItemChildClickListener{ adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            AppLog.log("${TAG}删除图片招呼= $position");
            this.position =position
            // Throttle repeated taps on the delete button
            if(view.id == R.id.helloPhotoDel && AppUtil2.isActionAllowedQ(1000)){
               delPhoto();
            }
        }
    }

    private fun initView() {
        AppUtil.initBackView(this, "相册招呼", 0, false, null)
        initRl()

    }

    override fun onNetChange(netWorkState: Boolean?) {
        super.onNetChange(netWorkState)
        // Only an explicit false shows the error view; null or true does nothing. Its retry
        // reloads the list.
        if (netWorkState != null && !netWorkState) {
            editHelloManager.showErrorViewPhoto(this,0, mHelloContentList) { result->
                getHelloList()
            }
        }
    }
}
