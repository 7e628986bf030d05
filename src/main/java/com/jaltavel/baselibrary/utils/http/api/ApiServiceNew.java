/*
 * Declares a Retrofit service in which every method sends an HTTP POST and returns an RxJava 2
 * Observable of the decoded response envelope. Where a method declares an argument, that argument
 * is the request body. Each envelope is HttpResult or HttpResult2, parameterized by the payload
 * type. Under Retrofit's RxJava adapter nothing is sent until subscription, and each new
 * subscription sends the request again.
 */
package com.jaltavel.baselibrary.utils.http.api;

import com.jaltavel.baselibrary.bean.CollectRequest;
import com.jaltavel.baselibrary.bean.CydevexDetailData;
import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.bean.EmoteHotImgData;
import com.jaltavel.baselibrary.bean.EmoteSearchReq;
import com.jaltavel.baselibrary.bean.EventReportReq;
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse;
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo;
import com.jaltavel.baselibrary.bean.FamilyMsgFactoryReq;
import com.jaltavel.baselibrary.bean.FamilyReq;
import com.jaltavel.baselibrary.bean.FamilyTaskInfo;
import com.jaltavel.baselibrary.bean.FamilyTaskInfoRequest;
import com.jaltavel.baselibrary.bean.FamilyTaskRewardRequest;
import com.jaltavel.baselibrary.bean.FamilyUserInfo;
import com.jaltavel.baselibrary.bean.GetRedDataResponse;
import com.jaltavel.baselibrary.bean.GetRedRequest;
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest;
import com.jaltavel.baselibrary.bean.GivePropFamilyResponse;
import com.jaltavel.baselibrary.bean.GivePropRequest;
import com.jaltavel.baselibrary.bean.GivePropResponse;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.IntimacyBean;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.MessageYiDunData;
import com.jaltavel.baselibrary.bean.MoreFunctionConfig;
import com.jaltavel.baselibrary.bean.MoreFunctionRequest;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.PointUpload;
import com.jaltavel.baselibrary.bean.QuickTipsRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RedDotRequest;
import com.jaltavel.baselibrary.bean.RedIdList;
import com.jaltavel.baselibrary.bean.RedPacketInfo;
import com.jaltavel.baselibrary.bean.ReportBugRequest;
import com.jaltavel.baselibrary.bean.SendFamilyMessageRequest;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendGiftFamily;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.SendRedRequest;
import com.jaltavel.baselibrary.bean.SendRedResponse;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.TopicDetail;
import com.jaltavel.baselibrary.bean.TopicId;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.VideoShowRespond;
import com.jaltavel.baselibrary.bean.WishAddRequest;
import com.jaltavel.baselibrary.bean.WishDeleteRequest;
import com.jaltavel.baselibrary.bean.WishGift;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.WishListResponse;
import com.jaltavel.baselibrary.bean.sendImMessageRequest;
import com.jaltavel.baselibrary.bean.sendImMessageRequestYIDUN;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiServiceNew {
     @POST("core/userPackage")
     io.reactivex.Observable<HttpResult<UserMoney>> getUserPackage(@Body UserId send);

     @POST("core/getTopic")
     io.reactivex.Observable<HttpResult<TopicDetail>> getTopic(@Body TopicId send);

     /**
      * Its family counterpart below posts SendGiftFamily to core/family/sendGift and also returns
      * Gold.
      */
     @POST("core/sendGift")
     Observable<HttpResult<Gold>> sendGift(@Body SendGift send);


     /**
      * Both chat senders return LiveAct data; the family variant differs in its path and in taking
      * a SendFamilyMessageRequest.
      */
     @POST("im/sendImMessageV2")
     Observable<HttpResult<LiveAct>> sendImMessageV2(@Body sendImMessageRequest send);


     @POST("im/family/send-im")
     Observable<HttpResult<LiveAct>> sendImMessageFamily(@Body SendFamilyMessageRequest send);


     /**
      * This method and its family twin below share the sendImMessageRequestYIDUN body type and the
      * MessageYiDunData result, and differ only in path.
      */
     @POST("im/sendImMessageV2ByYiDun")
     io.reactivex.Observable<HttpResult<MessageYiDunData>> sendImMessageV2ByYiDun(@Body sendImMessageRequestYIDUN send);

     @POST("im/family/im-yi-dun")
     io.reactivex.Observable<HttpResult<MessageYiDunData>> sendImMessageV2ByYiDunFamily(@Body sendImMessageRequestYIDUN send);


     /**
      * The parameter named Gold is a QuickTipsRequest body, not a Gold value.
      */
     @POST("im/getImPageInfo")
     io.reactivex.Observable<HttpResult<ImPageInfo>> getImpageinfo(@Body QuickTipsRequest Gold);

     /**
      * The leading slash makes Retrofit resolve this path from the host root, dropping any path
      * segments of the base URL; no other entry here starts with a slash.
      */
     @POST("/core/serverInfo")
     io.reactivex.Observable<HttpResult<ServerTimeRes>> requestServerTime(@Body Object s);

     /**
      * Posts a LongLongRequest to core/userSummary and yields VideoShowRespond data.
      */
     @POST("core/userSummary")
     io.reactivex.Observable<HttpResult<VideoShowRespond>> videoShow(@Body LongLongRequest s);

     /**
      * Several endpoints from here on use the HttpResult2 envelope, and their Observable types are
      * not assignable to ones declared with HttpResult.
      */
     @POST("core/giveProp")
    Observable<HttpResult2<GivePropResponse>> giveProp(@Body GivePropRequest give);

     /**
      * getIntimacy and intimacySign take the same LongLongRequest body; the sign call returns
      * untyped Object data.
      */
     @POST("core/intimacy/get")
     Observable<HttpResult2<IntimacyBean>> getIntimacy(@Body LongLongRequest get);

     @POST("core/intimacy/sign")
     Observable<HttpResult2<Object>> intimacySign(@Body LongLongRequest sign);

     /**
      * Posts a SetFriendRemark, through a parameter named giftId, to core/intimacy/task and
      * returns untyped data.
      */
     @POST("core/intimacy/task")
    Observable<HttpResult2<Object>> sendMissedCallSysMsg(@Body SetFriendRemark giftId);
     @POST("core/family/sendGift")
     Observable<HttpResult<Gold>> sendGiftFamily(@Body SendGiftFamily send);

     /**
      * Takes a raw HashMap, so the body's field names and value types are not checked at compile
      * time.
      */
     @POST("core/family/upd-member-role")
     Observable<HttpResult2<Object>> familyUpdateRole(@Body HashMap<String, Object> roleReq);

     @POST("core/family/join-family")
    Observable<HttpResult<Object>> familyJoin(@Body FamilyReq familyReq);

     /**
      * These two family lookups share the LongLongRequest body but return FamilyIMPageInfo and
      * FamilyUserInfo respectively.
      */
     @POST("im/family/group-imPageInfo")
     Observable<HttpResult<FamilyIMPageInfo>> familyImPageInfo(@Body LongLongRequest familyReq);

     @POST("core/family/group-userInfo")
     Observable<HttpResult<FamilyUserInfo>> familyUserInfo(@Body LongLongRequest familyReq);

     /**
      * familySign and familyGroupSetting both take UserIdReq; the sign call returns untyped data,
      * the setting call FamilyGroupSetResponse.
      */
     @POST("core/family/sign")
    Observable<HttpResult<Object>> familySign(@Body UserIdReq familyId);

     @POST("core/family/msg-factory")
     Observable<HttpResult2<Object>> familyMsgFactory(@Body FamilyMsgFactoryReq familyMsgFactoryReq);

     @POST("core/family/group-setting")
     Observable<HttpResult<FamilyGroupSetResponse>> familyGroupSetting(@Body UserIdReq familyId);

     /**
      * Red-packet endpoints: familyGetRed returns GetRedDataResponse, familySendRed returns
      * SendRedResponse, and the two list calls return List<RedPacketInfo> as data.
      */
     @POST("core/family/get-red")
     Observable<HttpResult<GetRedDataResponse>> familyGetRed(@Body GetRedRequest familyId);

     @POST("core/family/send-red")
     Observable<HttpResult<SendRedResponse>> familySendRed(@Body SendRedRequest familyId);

     @POST("core/family/history-red-list-info")
     Observable<HttpResult<List<RedPacketInfo>>> familyHistoryRedList(@Body FamilyReq familyId);

     @POST("core/family/get-red-list-info")
     Observable<HttpResult<List<RedPacketInfo>>> getFamilyRedListInfo(@Body RedIdList list);


     @POST("core/family/solsaNex")
     io.reactivex.Observable<HttpResult<Object>> sendSolsaNex(@Body SendInviteRequest send);


     /**
      * The task list and task reward calls take different request types, and the reward call
      * returns untyped data.
      */
     @POST("core/family/task-list")
     io.reactivex.Observable<HttpResult<FamilyTaskInfo>> getFamilyTaskInfo(@Body FamilyTaskInfoRequest familyId);


     @POST("core/family/get-task")
     io.reactivex.Observable<HttpResult<Object>> getFamilyTaskReward(@Body FamilyTaskRewardRequest familyId);

     /**
      * The hot and search emote calls share EmoteSearchReq and both return a List of
      * EmoteHotImgData.
      */
     @POST("im/emoteHot")
     io.reactivex.Observable<HttpResult<List<EmoteHotImgData>>> getemoteHotImg(@Body EmoteSearchReq send);

     @POST("im/emoteSearch")
     io.reactivex.Observable<HttpResult<List<EmoteHotImgData>>> getemoteSearch(@Body EmoteSearchReq send);


     @POST("core/secretPaper/getOneUserSecretPaper")
     io.reactivex.Observable<HttpResult<CydevexDetailData>> getOneUserSecretPaper(@Body UserSecretPaperReq send);

    /**
     * Collect and delete post the same CollectRequest type and return HttpResult2 with untyped
     * data; only the path tells them apart.
     */
    @POST("im/emote-collect")
    io.reactivex.Observable<HttpResult2<Object>> collectGifFace(@Body CollectRequest collectRequest);

    @POST("im/emote-collect-delete")
    io.reactivex.Observable<HttpResult2<Object>> collectDelete(@Body CollectRequest collectRequest);


    /**
     * The collected list is fetched with UserIdReq and comes back as the same EmoteHotImgData list
     * that the hot and search calls use.
     */
    @POST("im/emote-collect-list")
    io.reactivex.Observable<HttpResult<List<EmoteHotImgData>>> collectList(@Body UserIdReq collectRequest);

    @POST("core/dataLike")
    io.reactivex.Observable<HttpResult<Object>> dataLike(@Body DataLikeRequest collectRequest);

    /**
     * Family prop gifts return GivePropFamilyResponse in an HttpResult2, mirroring giveProp above.
     */
    @POST("core/family/giveProp")
     io.reactivex.Observable<HttpResult2<GivePropFamilyResponse>> givePropFamily(@Body GivePropFamilyRequest giveFamily);

     /**
      * Posts a UserCoReportReq, through a parameter named giveFamily, to core/version-380/invite.
      */
     @POST("core/version-380/invite")
     io.reactivex.Observable<HttpResult<Object>> personalityTestInvite(@Body UserCoReportReq giveFamily);

     @POST("core/moreFunctionConfig")
     io.reactivex.Observable<HttpResult<List<MoreFunctionConfig>>> moreFunctionConfig(@Body MoreFunctionRequest request);

     @POST("core/wish/gift/get")
     io.reactivex.Observable<HttpResult2<WishGift>> wishGiftGet();

     /**
      * Wish add, delete and list each use their own request type and the HttpResult2 envelope.
      */
     @POST("core/wish/add")
     io.reactivex.Observable<HttpResult2<Object>> wishGiftAdd(@Body WishAddRequest wish);

     @POST("core/wish/delete")
     io.reactivex.Observable<HttpResult2<Object>> wishGiftDelete(@Body WishDeleteRequest wish);


     @POST("core/wish/list/get")
     io.reactivex.Observable<HttpResult2<List<WishListResponse>>> wishListGet(@Body WishListRequest wish);

     /**
      * The path starts with open_api/ rather than core/ or im/, yet it still resolves against the
      * same base URL.
      */
     @POST("open_api/reportBug")
     io.reactivex.Observable<HttpResult<Object>> reportBug(@Body ReportBugRequest report);

     @POST("login/genName")
     Observable<HttpResult<NickNameResp>> randomNickName(@Body RandomNameRequest randomName);

     /**
      * uploadPoint and uploadPoint2 post to different statistic/ paths with different bodies,
      * PointUpload and EventReportReq.
      */
     @POST("statistic/reportUserBehavior")
     Observable<HttpResult<Object>> uploadPoint(@Body PointUpload point);

     @POST("statistic/uploadEvent")
     Observable<HttpResult<Object>> uploadPoint2(@Body EventReportReq point);

     /**
      * Returns HttpResult2 with untyped data, so callers can only inspect the envelope itself.
      */
     @POST("core/cleanUserPackageRedDot")
     Observable<HttpResult2<Object>> cleanUserPackageRedDot(@Body RedDotRequest request);

}
