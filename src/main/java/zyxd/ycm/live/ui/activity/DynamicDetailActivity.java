/*
 * Shows one post's detail page with its comment list and a bottom input bar for commenting and
 * liking. onCreate reads the post id, the poster id and an optional cached item from the Intent.
 * It clears the shared DynamicDetailPageData singleton, seeds it with those values and sets up the
 * views. Each onResume registers a result callback there and requests the detail again. Every
 * response rebuilds the single cached PersonaDynamicRespond, refills the comment list held by
 * CommentAdapter and redraws the like state. A comment or like goes through ApiRequests and, on
 * success, triggers another load, so the page redraws from the server's data rather than from
 * local edits.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.DynamicDetailDynamicInfo;
import com.jaltavel.baselibrary.bean.DynamicDetailRespond;
import com.jaltavel.baselibrary.bean.DynamicDetailUserInfo;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TopicSquareData;
import com.jaltavel.baselibrary.bean.likeDynamicRequest;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;
import com.jaltavel.baselibrary.utils.http.CallbackIntStringBoolean;

import app.audio.SoftKeyboardManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import java.util.ArrayList;
import java.util.List;

import ui.adapter.CommentAdapter;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.UserConfig;

import org.greenrobot.eventbus.ThreadMode;

import eventmodel.CloseHomeEvent;
import eventmodel.DynamicLikeEvent;

import app.chat3.CommentInputManager;

import app.task.UserHelper;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class DynamicDetailActivity extends BasePage {

    private final String TAG = "DynamicSelfPage_";

    private CommentAdapter commentAdapter;
    /**
     * Cleared and refilled in place rather than replaced, so the list object handed to
     * CommentAdapter's constructor stays the one being updated.
     */
    private List<DynamicDetailCommentInfo> mCommentList;

    // 请求动态详情的所需信息
    private long userId;
    private String dynamicId;

    private RecyclerView recyclerView;
    /**
     * Looked up in initRecycleView(); loadComment() attaches the adapter only if this is already
     * set.
     */
    private RecyclerView recyclerViewComment;

    private SmartRefreshLayout refreshLayout;

    private EditText commentEditText;

    // 当前详情信息
    private PersonaDynamicRespond dynamicRespond;
    /**
     * Holds at most one entry, the current item; it is emptied and refilled rather than replaced
     * because this same list object is passed to CommentAdapter.
     */
    private final List<PersonaDynamicRespond> dynamicList = new ArrayList<>(1);

    // 输入管理
    private final CommentInputManager inputManager = new CommentInputManager();

    /**
     * Set in initDynamicInfo() by comparing the poster's id with the signed-in user's id; it
     * reaches CommentAdapter only through the constructor, which runs on the first response alone.
     */
    private boolean isSelfDynamic = false;

    // 应用层回调事件
    private void clickDynamicComment() {
        // Stores in the shared page data a callback that opens the input bar in clickable mode, so
        // code holding the singleton rather than this activity can start a comment; the int it
        // receives is ignored.
        CallbackInt callback = new CallbackInt() {
            @Override
            public void onBack(int message) {
                initInputView(true);
            }
        };
        DynamicDetailPageData.getInstance().setDynamicCommentCallback(callback);
    }

    /**
     * The handler is registered before the request starts so this load's reply reaches the page;
     * onResume calls this, so every return to the page refetches.
     */
    private void initData() {
        CallBackObj callback = new CallBackObj() {
            @Override
            public void onBack(Object obj) {
                // 回调评论
                DynamicDetailRespond result = (DynamicDetailRespond) obj;
                // 初始化动态相关信息
                initDynamicInfo(result);
                List<DynamicDetailCommentInfo> commentList = result.getC();
                int totalCount = result.getD();
                loadComment(result, commentList, totalCount);

                //上报动态数据
                EventBus.getDefault().post(new DynamicLikeEvent(dynamicRespond.getA(), dynamicRespond.getN(), dynamicRespond.getH()));

            }
        };
        DynamicDetailPageData.getInstance().setCallback(callback);
        DynamicDetailPageData.getInstance().load(userId, dynamicId);
    }

    /**
     * Does nothing unless both the user part and the post part are present; in that case the
     * previous item, from the Intent or an earlier response, stays in place.
     */
    private void initDynamicInfo(DynamicDetailRespond result) {
        DynamicDetailUserInfo userInfo = result.getA();
        DynamicDetailDynamicInfo dynamicInfo = result.getB();
        if (userInfo != null && dynamicInfo != null) {
            String title = dynamicInfo.getA();
            int count = dynamicInfo.getI();
            String videoUrl = dynamicInfo.getJ();
            List<String> images = dynamicInfo.getL();
            String subtitle = dynamicInfo.getB();
            List<String> tags = dynamicInfo.getM();
            String time = dynamicInfo.getF();
            String address = dynamicInfo.getE();
            int likeCount = dynamicInfo.getG();

            String avatar = userInfo.getC();
            String nickname = userInfo.getB();
            boolean isLike = dynamicInfo.getH();
            String detailContent = dynamicInfo.getC();
            long userId = userInfo.getA();

            isSelfDynamic = userId == UserConfig.Companion.getUserId();

            boolean isVip = userInfo.getG();
            boolean isOnline = userInfo.getH();
            boolean isMuted = userInfo.getI();
            boolean isCollected = dynamicInfo.getR();
            boolean isFollowed = dynamicInfo.getQ();
            String createTime = dynamicInfo.getD();
            int age = userInfo.getE();
            boolean isVerified = userInfo.getF();
            int shareCount = dynamicInfo.getO();
            int viewCount = dynamicInfo.getP();
            String summary = dynamicInfo.getK();
            List<TopicSquareData> topics = dynamicInfo.getN();
            int gender = userInfo.getD();
            // The cover is carried over from the previous item before it is dropped; with no
            // previous item it is an empty string.
            String cover =dynamicRespond != null ? dynamicRespond.getA5() : "";
            dynamicRespond = null;
            AppLog.logInfo(TAG+"动态详情,性别："+gender);



            // Arguments are positional and must match PersonaDynamicRespond's constructor, so
            // adding or reordering a field means editing this call.
            dynamicRespond = new PersonaDynamicRespond(title, count, videoUrl, images, subtitle, 0,
                    tags, time, address, likeCount, avatar, nickname, "", isLike, detailContent,
                    userId, false, isVip, isOnline, isMuted, isCollected,
                    isFollowed, createTime, age, isVerified, "", shareCount,
                    viewCount, summary, topics, 0, cover, userInfo.getUserCoverIcon(),gender,gender);

            if (dynamicList.size() > 0) {
                dynamicList.clear();
            }
            dynamicList.add(dynamicRespond);

            // Also stored in the singleton, so getDynamicRespond() returns this response's item
            // instead of the Intent copy.
            DynamicDetailPageData.getInstance().setDynamicRespond(dynamicRespond);
        }
    }


    /**
     * Re-fetches the input views and re-shows the bar on every call; onCreate passes the
     * key_dynamic_show_input extra, the comment callback and onResume pass true, and the adapter
     * callback and a sent comment pass false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initInputView(boolean canClick) {
        View parent = findViewById(R.id.dynamicCommentInputParent);//root
        commentEditText = parent.findViewById(R.id.dynamicCommentInput);//动态评论编辑框
        commentEditText.setHint("期待你的热评...");
        //动态评论触发键盘可以使用
        if (!canClick) {
            parent.setFocusable(false);
            parent.setFocusableInTouchMode(true);
        }

        //输入显示
        inputManager.show(this, null, null, null,
                0, 1, "", dynamicId, null, canClick, 5);

        //输入监听
        inputManager.setTextCallback((s, type) -> {
            // Type 1 sends the field's text as a comment, type 2 toggles the like; other types are
            // ignored.
            if (type == 1) {//评论内容
                sendComment(commentEditText);// 发送评论
            } else if (type == 2) {//点赞动态
                AppLog.logInfo(TAG + "当前正在点赞哟");
                sendLike();
            }
        });
    }

    private void initRecycleView() {
        if (recyclerView != null) {
            return;
        }
        recyclerViewComment = findViewById(R.id.dynamicDetailCommentRecycle);
        initRecycleView(recyclerViewComment);
    }

    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }

        SmartRefreshLayout layout = findViewById(R.id.dynamicDetailCommentRefresh);

        // Zero header and footer heights leave no pull-to-refresh or load-more space visible.
        layout.setHeaderHeight(0f);

        layout.setFooterHeight(0f);
    }


    private void initTitle() {
        // The back arrow clears the like callback and all shared state before finishing, so the
        // next detail page starts clean.
        AppUtil.initBackView(this, "动态详情", 0, false, view -> {// 返回键设置返回事件
            // 设置输入点赞的回调
            DynamicDetailPageData.getInstance().setLikeCommentBack(null);
            recycle();
            finish();
        });
    }

    /**
     * Runs on every detail response: it refills the comment list, builds the adapter on the first
     * call only, copies three fresh fields onto the cached item and redraws.
     */
    private void loadComment(DynamicDetailRespond result, List<DynamicDetailCommentInfo> commentList, int totalCount) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        } else {
            mCommentList.clear();
        }
        if (commentList != null && commentList.size() > 0) {
            mCommentList.addAll(commentList);
        }
        // Built once; later responses only change the shared lists, so totalCount reaches the
        // adapter from the first response alone.
        if (commentAdapter == null) {

            CallbackInt callback = new CallbackInt() {
                @Override
                public void onBack(int message) {
                    initInputView(false);
                }
            };

            commentAdapter = new CommentAdapter(this, recyclerViewComment, mCommentList, dynamicList, totalCount,isSelfDynamic, callback);
            if (recyclerViewComment != null) {
                recyclerViewComment.setAdapter(commentAdapter);
            }
        }
        List<PersonaDynamicRespond> cacheList = new ArrayList<>(1);
        if (dynamicRespond != null) {
            // setH gets getF() as a string, setJ gets getG() and setN gets getH(); setN's flag is
            // what sendLike() and updateLikeState() read.
            DynamicDetailDynamicInfo dynamicInfo = result.getB();
            if (dynamicInfo != null) {
                // 更新当前缓存数据
                dynamicRespond.setH("" + dynamicInfo.getF());
                dynamicRespond.setJ(dynamicInfo.getG());
                dynamicRespond.setN(dynamicInfo.getH());

                cacheList.add(dynamicRespond);
                dynamicList.clear();
                dynamicList.addAll(cacheList);

                AppLog.logInfo(TAG + "刷新评论数据，点赞数：" + dynamicInfo.getF());
                AppLog.logInfo(TAG + "刷新评论数据，评论数：" + dynamicInfo.getG());
                AppLog.logInfo(TAG + "刷新评论数据,是否点赞：" + dynamicInfo.getH());
                // Whoever registered likeCommentBack receives getG(), getF() and getH() in that
                // order.
                CallbackIntStringBoolean callback = DynamicDetailPageData.getInstance().getLikeCommentBack();
                if (callback != null) {
                    AppLog.logInfo(TAG + "刷新评论数据,回调刷新：" + dynamicInfo.getH());
                    //int code, String msg, boolean b
                    callback.onCallback(dynamicInfo.getG(), dynamicInfo.getF(), dynamicInfo.getH());
                }
            }
        }

        AppLog.logInfo(TAG+"刷新评论数据："+ mCommentList.size());

        // Must run after the copy above so the icon matches the server's flag.
        updateLikeState();//初始化点赞状态

        commentAdapter.notifyDataSetChanged();
        commentAdapter.refreshContent();
    }


    /*发送评论*/
    private void sendComment(EditText commentEditText) {
        // userId is the field, the poster id from the Intent, so this check applies only when the
        // poster is someone else.
        if (!UserHelper.isCurrentUser(userId) && UserHelper.hasUserType(dynamicRespond.getSex())) {// 当前用户和通知用户性别一致，不能进行评论
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }

        String commentString = AppUtil2.getEditTextString(commentEditText);
        DynamicCommentRequest dataBean = new DynamicCommentRequest(AppUtil2.getCachedServerTime(), dynamicRespond.getA(), null, commentString);
        // 发起添加评论请求
        ApiRequests.commitComment(dataBean, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int totalCount) {
                super.onSuccess(obj, msg, code, totalCount);
                AppLog.logInfo("评论提交成功");
                // The new comment appears through the reload, the registered callback and
                // loadComment(), not by inserting it locally.
                DynamicDetailPageData.getInstance().load(AppUtil2.getCachedServerTime(), dynamicRespond.getA());
                // Cleanup runs only while a keyboard callback is registered: it drops that
                // callback, empties the field, returns the bar to non-clickable mode and scrolls
                // to the first row.
                if (SoftKeyboardManager.getKeyboardCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(DynamicDetailActivity.this, commentEditText);
                    SoftKeyboardManager.setKeyboardCallback(null);
                    commentEditText.setText("");
                    initInputView(false);
                    recyclerViewComment.scrollToPosition(0);
                }
            }
        });
    }

    /*发送点赞请求*/// likeType 1点赞 2取消点赞
    private void sendLike() {
        // With getN() true the request carries 2, otherwise 1; the flag itself changes only when
        // the reload below returns.
        int likeType = dynamicRespond.getN() ? 2 : 1;
        likeDynamicRequest dataBean = new likeDynamicRequest(AppUtil2.getCachedServerTime(), dynamicRespond.getA(), likeType);
        // 发起点赞请求
        ApiRequests.sendLikeDynamic(dataBean, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int totalCount) {
                super.onFail(msg, code, totalCount);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int totalCount) {
                super.onSuccess(obj, msg, code, totalCount);

                // The icon is not flipped here; it changes only after this reload succeeds and
                // loadComment() runs updateLikeState().
                DynamicDetailPageData.getInstance().load(AppUtil2.getCachedServerTime(), dynamicRespond.getA());
            }
        });
    }



    // 初始化点赞状态和数量
    private void updateLikeState() {
        // Reads dynamicRespond, so it must not run before the Intent copy or a response has set
        // it.
        ImageView likeImg = findViewById(R.id.dynamicCommentInputLikeIcon);
        TextView likeTv = findViewById(R.id.dynamicCommentInputLikeText);

        if (dynamicRespond.getN()) {
            AppLog.logInfo(TAG+"当前正在点赞哟 1");
            likeImg.setBackgroundResource(R.mipmap.fjsl_lib_like_dynamic_icon);
            likeTv.setTextColor(getColor(R.color.main_color));
        } else {
            AppLog.logInfo(TAG+"当前正在点赞哟 2");
            likeImg.setBackgroundResource(R.mipmap.fjsl_lib_unlike_dynamic_icon);
            likeTv.setTextColor(getColor(R.color.main_color_default));
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_dynamic_detail_layout2);
        // Clears ids, item and callbacks left in the singleton by an earlier detail page before
        // this one seeds it.
        recycle();
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        dynamicId = intent.getStringExtra("dynamicId");
        userId = intent.getLongExtra("dynamicUserId", 0);
        // Optional; when present it is shown in the list before the first response arrives.
        dynamicRespond = intent.getParcelableExtra("dynamicUserInfo");
        if (dynamicRespond != null) {
            dynamicList.add(dynamicRespond);
            DynamicDetailPageData.getInstance().setDynamicRespond(dynamicRespond);
        }
        AppLog.logInfo(TAG+ "跳转过来的动态详情页用户id:" + userId + "_" + dynamicId);
        DynamicDetailPageData.getInstance().setUserId(userId);
        DynamicDetailPageData.getInstance().setDynamicId(dynamicId);
        // The ids are already stored in the singleton; a zero poster id or an empty post id ends
        // the page before any view or request is set up.
        if (userId == 0 || TextUtils.isEmpty(dynamicId)) {
            finish();
            return;
        }

        initTitle();
        initView();
        onTouchItem();
        clickDynamicComment();
        boolean showInput = intent.getBooleanExtra("key_dynamic_show_input",false);
        initInputView(showInput);
    }

    public void initView() {
        initRecycleView();
        initRefreshLayout();
    }

    /**
     * Clears the singleton's ids, item and every callback, so a response still in flight finds no
     * callback and is dropped; commentAdapter itself stays set.
     */
    private void recycle() {
        if (null != recyclerView)
            recyclerView.setAdapter(null);
        if (null != commentAdapter) {
            commentAdapter.release();
        }
        userId = 0;
        recyclerView = null;
        refreshLayout = null;

        DynamicDetailPageData.getInstance().recycle();
        DynamicDetailPageData.getInstance().setCallback(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-registers the callback and refetches, so comments and counts are redrawn
        // after returning from another screen.
        initData();//调用回调刷新

        EditText editText = findViewById(R.id.dynamicCommentInput);
        if (editText.hasFocus()) {
            SoftKeyboardManager.hideKeyboard(this, editText);
            initInputView(true);
        }
        AppLog.logInfo(TAG+"当前是否有焦点："+ editText.hasFocus()  + "_" + editText.hasFocusable());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputManager.reset();
    }

    /**
     * Runs on the main thread when a CloseHomeEvent is posted, so it may touch views and finish
     * the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeHomeByNotify(CloseHomeEvent event) {
        recycle();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recycle();
        DynamicDetailPageData.getInstance().setLikeCommentBack(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onTouchItem() {
        EditText commentEditText = findViewById(R.id.dynamicCommentInput);
        findViewById(R.id.commentDetailContentParentView)
                .setOnTouchListener((v, event) -> {
                    // While the keyboard is requested, a touch on the content hides it and is
                    // consumed; otherwise the touch passes through to the content.
                    if (SoftKeyboardManager.isKeyboardRequested()) {
                        SoftKeyboardManager.hideKeyboard(DynamicDetailActivity.this, commentEditText);
                        return true;
                    }
                    return false;
                });
    }

    private void initRecycleView(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new FMyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations are turned off on the default animator, then the animator is removed
        // altogether, so notifyDataSetChanged() redraws rows without animation.
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }


}
