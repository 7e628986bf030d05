/*
 * Shows another user's photo album. The user id and sex come from the intent. requestData fetches
 * the album, builds each photo link as the prefix from getA() plus the user id, "_" and the photo
 * name, and passes the links to initContentView. initContentView lays the links out two per row,
 * and tapping an image opens a preview through AppUtil2.previewMediaByType. An EventMessage with
 * value 0 triggers a reload.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.CornerPosition;
import app.media.ImageLoader3;

import app.model.EventMessage;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import org.greenrobot.eventbus.Subscribe;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;

import java.util.ArrayList;
import java.util.List;

import event.BackClickEvent;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 相册
 */
public class AlbumActivity extends BasePage {

    /**
     * Defaults to 0 when the extra is missing. It is used both in the request and in each photo
     * link.
     */
    long userId;
    /**
     * Only passed through to the preview call.
     */
    int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_album_layout);

        ActivityStack.setCurrentActivity(this);

        userId = getIntent().getLongExtra("userId", 0);
        sex = getIntent().getIntExtra("sex", 0);

        initBackView();
        requestData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
    }

    private void initBackView() {
        // Only the TOP_VIEW_BACK action closes the page. Other actions are ignored.
        AppUtil.initBackView(this, "相册", 0, false, action -> {
            if (action == BackClickEvent.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    /**
     * 刷新页面数据
     */
    private void requestData() {
        // The cached server time goes in the first argument and the viewed user's id in the
        // second.
        ApiRequests.getAlbumList(AppUtil2.getCachedServerTime(), userId, null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String errMsg, int errCode, int type) {
                super.onFail(errMsg, errCode, type);
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int requestCode) {
                super.onSuccess(obj, msg, code, requestCode);
                // The result is cast without a check, so it must be a PicOrVideoList.
                PicOrVideoList picOrVideoList = (PicOrVideoList) obj;
                String title = picOrVideoList.getA();
                List<String> photoList = new ArrayList<>();
                List<String> pics = picOrVideoList.getB();
                // An empty or null photo list returns before any layout, so the page keeps
                // whatever it showed before.
                if (pics == null || pics.size() == 0) {
                    return;
                }
                AppLog.logFlow("获取相册成功：" + pics.size());
                if (pics.size() > 0) {
                    for (String photo : pics) {
                        // Example: with prefix "P", userId 42 and photo "a.jpg", the link is
                        // "P42_a.jpg".
                        String photoLink = title + userId + "_" + photo;
                        AppLog.logInfo("相册图片连接：" + photoLink);
                        photoList.add(photoLink);
                    }
                }
                initContentView(photoList, picOrVideoList);
            }
        });
    }

    /**
     * 更新相册
     */
    private void initContentView(List<String> photoList, PicOrVideoList picOrVideoList) {
        LinearLayout albumContainer = (LinearLayout) findViewById(R.id.albumContainer);
        if (photoList != null && photoList.size() > 0) {
            // 根据图片的个数计算相册布局数量
            int photoSize = photoList.size();
            int albumLayoutSize = 0;
            // The row count is the photo count divided by two, rounded up. For example, 5 photos
            // give 3 rows and 4 photos give 2.
            if (photoSize % 2 != 0) {// 单数
                albumLayoutSize = photoSize / 2 + 1;
            } else {// 双数
                albumLayoutSize = photoSize / 2;
            }
            // Clears old rows so that a reload replaces them.
            albumContainer.removeAllViews();
            for (int i = 0; i < albumLayoutSize; i++) {
                AppLog.logInfo("相册图片加载中");
                View view = getLayoutInflater().inflate(R.layout.fjsl_album_view_item, null, false);
                ImageView albumViewOne = view.findViewById(R.id.albumOne);
                ImageView albumViewTwo = view.findViewById(R.id.albumTwo);
                // INVISIBLE keeps the slot's space, so a lone photo on the last row keeps the same
                // width as the others.
                albumViewTwo.setVisibility(View.INVISIBLE);
                albumContainer.addView(view);
                // Row i holds indexes 2i and 2i+1. With 5 photos, row 2 holds index 4, and index 5
                // is out of range, so the second slot stays hidden.
                int positionOne = i * 2;
                String photoLink = photoList.get(positionOne);
                ImageLoader3.loadWithCallback(albumViewOne, photoLink, CornerPosition.ALL, 5);
                albumViewOne.setOnClickListener(v -> openAlbum(photoList, positionOne, picOrVideoList.getData()));
                int positionTwo = positionOne + 1;// 因为可能是单数和双数，需要判断相册位置不超过相册总数量
                if (positionTwo < photoSize) {
                    albumViewTwo.setVisibility(View.VISIBLE);
                    photoLink = photoList.get(positionTwo);
                    // When AppUtil2.loadGender() is 1, the second slot uses the transform variant
                    // of the loader. The first slot always uses the plain call.
                    if (AppUtil2.loadGender() == 1) {
                        ImageLoader3.loadWithCallbackTransform(albumViewTwo, photoLink, CornerPosition.ALL, 5);
                    } else {
                        ImageLoader3.loadWithCallback(albumViewTwo, photoLink, CornerPosition.ALL, 5);
                    }
                    int finalPositionTwo = positionTwo;
                    albumViewTwo.setOnClickListener(v -> openAlbum(photoList, finalPositionTwo, picOrVideoList.getData()));
                }
            }
        } else {
            // An empty list closes the page.
            recycleRes();
        }
    }

    /**
     * 查看大图
     */
    private void openAlbum(List<String> photoList, int position, List<VideoImageLikeInfo> data) {
        AppUtil2.previewMediaByType(photoList, position, sex, userId, data);
    }

    private void recycleRes() {
        finish();
    }

    /**
     * Runs on the main thread. Only value 0 reloads the album, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(EventMessage msgEvent) {
        AppLog.logInfo("pageHome 刷新页面数据 UpdatePersonalEve AlbumActivity");
        switch (msgEvent.getValue()) {
            case 0:// 更新相册
                requestData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling.
        recycleRes();
    }
}
