/*
 * Sends a like request and picks, from the operation code, the message LikeCallback shows if the
 * request fails.
 */
package app.media;

import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.utils.http.RequestBack;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;

/**
 * 点赞接口封装（根据 type 生成提示文案）
 */
public final class LikeRequester {
    public static final LikeRequester INSTANCE = new LikeRequester();

    private LikeRequester() {
    }

    /**
     * 发起点赞请求
     *
     * @param uid1       用户ID1
     * @param userId     用户ID
     * @param operation  操作值
     * @param pId        关联ID
     * @param callback   RequestBack
     */
    public final void requestLike(long uid1, long userId, int operation, String pId, RequestBack callback) {
        String tip = "";
        // Operations 2 and 3 share the photo message. Any value outside 1 to 5 leaves the tip
        // empty, so the server's error text is shown instead.
        switch (operation) {
            case 1:
                tip = "今天你已对Ta的主页点赞了";
                break;
            case 2:
            case 3:
                tip = "今天你已经对这照片点过赞了";
                break;
            case 4:
                tip = "今天你已对这条语音点赞了";
                break;
            case 5:
                tip = "今天你已对这条视频秀点赞了";
                break;
            default:
                tip = "";
        }
        // The request carries both user ids, the operation and pId exactly as given.
        DataLikeRequest request = new DataLikeRequest(uid1, userId, operation, pId);
        RequestManagerNew.requestLike(request, new LikeCallback(callback, tip));
    }
}
