/*
 * Declares the Retrofit contract for the app's backend: each method ties one POST path to a
 * request body type and a decoded response type, and Retrofit builds the implementation at runtime
 * from a proxy of this interface. Every call returns an RxJava 2 Observable, which sends nothing
 * until subscribed and sends a fresh request on each subscription. Most replies are read through
 * the HttpResult envelope, some through HttpResult2, and a few straight into RefreshHello. Several
 * paths are declared more than once with different envelopes, bodies or result types, so choosing
 * a method also chooses how the same reply is parsed.
 */
package zyxd.ycm.live.http.api;

import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.AddBlack;
import com.jaltavel.baselibrary.bean.AliSdkRequest;
import com.jaltavel.baselibrary.bean.AnchorApprove;
import com.jaltavel.baselibrary.bean.AnchorHot;
import com.jaltavel.baselibrary.bean.AnchorList;
import com.jaltavel.baselibrary.bean.AppInitRequest;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.AppResLoad;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.BindAccount;
import com.jaltavel.baselibrary.bean.BindInvite;
import com.jaltavel.baselibrary.bean.CallFeeRequest;
import com.jaltavel.baselibrary.bean.CallFeeResult;
import com.jaltavel.baselibrary.bean.CallRecordList;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.ChangeContactData;
import com.jaltavel.baselibrary.bean.ChatUpUserList;
import com.jaltavel.baselibrary.bean.ChatUpUserList2;
import com.jaltavel.baselibrary.bean.CheckIn;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.bean.CommentInfoRequest;
import com.jaltavel.baselibrary.bean.CommentInfoResponds;
import com.jaltavel.baselibrary.bean.CommentResult;
import com.jaltavel.baselibrary.bean.CompleteInfoBar;
import com.jaltavel.baselibrary.bean.ContactInviteRequest;
import com.jaltavel.baselibrary.bean.ContactInviteRespond;
import com.jaltavel.baselibrary.bean.ContactRespond;
import com.jaltavel.baselibrary.bean.CydevexDetailData;
import com.jaltavel.baselibrary.bean.CydevexListData;
import com.jaltavel.baselibrary.bean.CydevexMainData;
import com.jaltavel.baselibrary.bean.DaySignResponse;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRespond;
import com.jaltavel.baselibrary.bean.DynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList;
import com.jaltavel.baselibrary.bean.DynamicNotifyReq;
import com.jaltavel.baselibrary.bean.EditPwd;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.FamilyAddRequest;
import com.jaltavel.baselibrary.bean.FamilyApplyListData;
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.FamilyAuditRequest;
import com.jaltavel.baselibrary.bean.FamilyCreateRequest;
import com.jaltavel.baselibrary.bean.FamilyCreateResponse;
import com.jaltavel.baselibrary.bean.FamilyDelRequest;
import com.jaltavel.baselibrary.bean.FamilyDynamicRespondList;
import com.jaltavel.baselibrary.bean.FamilyExitRequest;
import com.jaltavel.baselibrary.bean.FamilyHomeResponse;
import com.jaltavel.baselibrary.bean.SolsaNexList;
import com.jaltavel.baselibrary.bean.SolsaNexRequest;
import com.jaltavel.baselibrary.bean.FamilyListRequest;
import com.jaltavel.baselibrary.bean.FamilyMemberRequest;
import com.jaltavel.baselibrary.bean.FamilyMemberResponse;
import com.jaltavel.baselibrary.bean.DranoDorResponse;
import com.jaltavel.baselibrary.bean.DranoDorResponseData;
import com.jaltavel.baselibrary.bean.FindPicOrVideo;
import com.jaltavel.baselibrary.bean.FirstPayGiftCheckRes;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.FollowResult;
import com.jaltavel.baselibrary.bean.GetGiftRequest;
import com.jaltavel.baselibrary.bean.GiftList;
import com.jaltavel.baselibrary.bean.GiftListInfo;
import com.jaltavel.baselibrary.bean.GiftRequest;
import com.jaltavel.baselibrary.bean.GiftWallVOList;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.GoogleIAPCallBack;
import com.jaltavel.baselibrary.bean.GuardRecordList;
import com.jaltavel.baselibrary.bean.GuardRequest;
import com.jaltavel.baselibrary.bean.GuardianRequest;
import com.jaltavel.baselibrary.bean.GuardianRespond;
import com.jaltavel.baselibrary.bean.H5menuResult;
import com.jaltavel.baselibrary.bean.Heart;
import com.jaltavel.baselibrary.bean.HeartTime;
import com.jaltavel.baselibrary.bean.HelloCfgList;
import com.jaltavel.baselibrary.bean.HelloCfgReq;
import com.jaltavel.baselibrary.bean.HelloContentAdviceList;
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest;
import com.jaltavel.baselibrary.bean.HelloContentList;
import com.jaltavel.baselibrary.bean.HelloContentListV2;
import com.jaltavel.baselibrary.bean.HelloContentListV3;
import com.jaltavel.baselibrary.bean.HelloData;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.HomeFollow;
import com.jaltavel.baselibrary.bean.HomeMenuReq;
import com.jaltavel.baselibrary.bean.HomeMenuRes;
import com.jaltavel.baselibrary.bean.HomeSearch;
import com.jaltavel.baselibrary.bean.HomeSearchList;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.HomeTopInfoRes;
import com.jaltavel.baselibrary.bean.HtmlInfo;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.CallBilling;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.ImSig;
import com.jaltavel.baselibrary.bean.InteractReq;
import com.jaltavel.baselibrary.bean.IntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.IntimacyData;
import com.jaltavel.baselibrary.bean.IntimacyInfo;
import com.jaltavel.baselibrary.bean.IntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.IntimacyRequest;
import com.jaltavel.baselibrary.bean.IntimacyResult;
import com.jaltavel.baselibrary.bean.IntroduceState;
import com.jaltavel.baselibrary.bean.LikeReq;
import com.jaltavel.baselibrary.bean.ListResponse;
import com.jaltavel.baselibrary.bean.LiveAct;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.LoginResponse;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.LoveNotPassRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo;
import com.jaltavel.baselibrary.bean.LoveStoryRequest;
import com.jaltavel.baselibrary.bean.MapLocation;
import com.jaltavel.baselibrary.bean.MapLocationReq;
import com.jaltavel.baselibrary.bean.MedalInviteRequest;
import com.jaltavel.baselibrary.bean.MediaListRequest;
import com.jaltavel.baselibrary.bean.ModifyInfoRes;
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes;
import com.jaltavel.baselibrary.bean.MyDressEditRequest;
import com.jaltavel.baselibrary.bean.MyDressRespond;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.MyInfo;
import com.jaltavel.baselibrary.bean.MyPropBean;
import com.jaltavel.baselibrary.bean.MyTabRes;
import com.jaltavel.baselibrary.bean.MyVideoCoverList;
import com.jaltavel.baselibrary.bean.NextUserList;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.NoticeAuthRequest;
import com.jaltavel.baselibrary.bean.OnlineUserList;
import com.jaltavel.baselibrary.bean.OnlineUserRequest;
import com.jaltavel.baselibrary.bean.OpenGuardRequest;
import com.jaltavel.baselibrary.bean.OrderId;
import com.jaltavel.baselibrary.bean.OrderRequest;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.OrderStateRequest;
import com.jaltavel.baselibrary.bean.OrderStateRespond;
import com.jaltavel.baselibrary.bean.OssRespond;
import com.jaltavel.baselibrary.bean.PageRequest;
import com.jaltavel.baselibrary.bean.PageRequest2;
import com.jaltavel.baselibrary.bean.PaiResult;
import com.jaltavel.baselibrary.bean.PayData;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PerfectRespond;
import com.jaltavel.baselibrary.bean.PersonInfoCompletion;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;
import com.jaltavel.baselibrary.bean.PhoneCodeRespond;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.bean.PointUpload;
import com.jaltavel.baselibrary.bean.PublishVoiceReq;
import com.jaltavel.baselibrary.bean.PushButtonRequest;
import com.jaltavel.baselibrary.bean.PushNoticeRequest;
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest;
import com.jaltavel.baselibrary.bean.QuickAccostUserManResult;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.QuickAccostUserbean;
import com.jaltavel.baselibrary.bean.QuickMatchCfg;
import com.jaltavel.baselibrary.bean.QuickTipsRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest;
import com.jaltavel.baselibrary.bean.RechargeData;
import com.jaltavel.baselibrary.bean.RechargeInfo;
import com.jaltavel.baselibrary.bean.RecommListRequest;
import com.jaltavel.baselibrary.bean.RecommendUser;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.RelationList;
import com.jaltavel.baselibrary.bean.RelationRequest;
import com.jaltavel.baselibrary.bean.Report;
import com.jaltavel.baselibrary.bean.ReportRequest;
import com.jaltavel.baselibrary.bean.ReportResult;
import com.jaltavel.baselibrary.bean.Request;
import com.jaltavel.baselibrary.bean.RequestDataOne;
import com.jaltavel.baselibrary.bean.RequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.RequestUserInfo;
import com.jaltavel.baselibrary.bean.RequestVideoUpdate;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Respond;
import com.jaltavel.baselibrary.bean.RespondOnlineUserList;
import com.jaltavel.baselibrary.bean.RespondUserList;
import com.jaltavel.baselibrary.bean.RoomConfig;
import com.jaltavel.baselibrary.bean.RoomSig;
import com.jaltavel.baselibrary.bean.SayHelloInfo;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.SettingInfo;
import com.jaltavel.baselibrary.bean.StarConfigRep;
import com.jaltavel.baselibrary.bean.StartMatchRequest;
import com.jaltavel.baselibrary.bean.SwitchImTab;
import com.jaltavel.baselibrary.bean.SystemMsgResponse;
import com.jaltavel.baselibrary.bean.TaskInfoRequest;
import com.jaltavel.baselibrary.bean.TaskInfoResponds;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.bean.LongRequest;
import com.jaltavel.baselibrary.bean.TopicReq;
import com.jaltavel.baselibrary.bean.TopicSquareList;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.TvResInfo;
import com.jaltavel.baselibrary.bean.UploadPersonImage;
import com.jaltavel.baselibrary.bean.UploadUserAuthData;
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.UrlRequest;
import com.jaltavel.baselibrary.bean.UrlRespond;
import com.jaltavel.baselibrary.bean.UserAuthInfoRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.bean.UserDataRes;
import com.jaltavel.baselibrary.bean.UserId;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.jaltavel.baselibrary.bean.AppDownloadLicense;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.bean.UserNewDynamic;
import com.jaltavel.baselibrary.bean.UserRemarkNameInfoRespond;
import com.jaltavel.baselibrary.bean.UserRequest;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.UserStartApp;
import com.jaltavel.baselibrary.bean.UserVideoInfo;
import com.jaltavel.baselibrary.bean.VerifyInfo;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.bean.VideoCall;
import com.jaltavel.baselibrary.bean.VideoCall2;
import com.jaltavel.baselibrary.bean.VideoComeReportRequest;
import com.jaltavel.baselibrary.bean.VideoComeReportRes;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.bean.VideoConfigInfo;
import com.jaltavel.baselibrary.bean.VideoPreferenceBean;
import com.jaltavel.baselibrary.bean.VipBean;
import com.jaltavel.baselibrary.bean.VoiceConfigRes;
import com.jaltavel.baselibrary.bean.VoiceOptReq;
import com.jaltavel.baselibrary.bean.VoiceReq;
import com.jaltavel.baselibrary.bean.VoiceRes;
import com.jaltavel.baselibrary.bean.WeekCallDetailBean;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.WritePaperReq;
import com.jaltavel.baselibrary.bean.addHelloContentRequest;
import com.jaltavel.baselibrary.bean.bannerRequest;
import com.jaltavel.baselibrary.bean.VideoCallCheckResult;
import com.jaltavel.baselibrary.bean.certifiInfo;
import com.jaltavel.baselibrary.bean.delHelloContentRequest;
import com.jaltavel.baselibrary.bean.editHelloContentRequest;
import com.jaltavel.baselibrary.bean.likeDynamicRequest;
import com.jaltavel.baselibrary.bean.noReplyListByImData;
import com.jaltavel.baselibrary.bean.publishDynamicPageResult;
import com.jaltavel.baselibrary.bean.publishDynamicRequest;
import com.jaltavel.baselibrary.bean.quickAccostRequest;
import com.jaltavel.baselibrary.bean.refreshHello2;
import com.jaltavel.baselibrary.bean.refreshHelloRequest;
import com.jaltavel.baselibrary.bean.sendChatUpUser2;
import com.jaltavel.baselibrary.bean.sendImMessageRequest;
import com.jaltavel.baselibrary.bean.sendchatupHttpResult;
import com.jaltavel.baselibrary.bean.sendchatupHttpResultV2;
import com.jaltavel.baselibrary.bean.VideoCallCheck;
import com.jaltavel.baselibrary.bean.startmatch;
import com.jaltavel.baselibrary.bean.switchConfigRes;
import com.jaltavel.baselibrary.bean.viewContactDetails;
import com.jaltavel.baselibrary.bean.visiterList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import zyxd.ycm.live.data.MedalResponse;
import zyxd.ycm.live.data.MemorialWall;
import zyxd.ycm.live.data.PropListResponse;
import zyxd.ycm.live.data.PushNoticeResponse;
import zyxd.ycm.live.mvp.bean.Code;
import zyxd.ycm.live.mvp.bean.User;

/**
 * Holds no state and is never implemented by hand; callers get an instance from Retrofit.create
 * and share it freely. A non-2xx status reaches the subscriber as an error, while a 2xx reply
 * whose envelope reports a failure still arrives through onNext, so callers must check the
 * envelope fields themselves. Threading comes from the call adapter and from the schedulers
 * callers apply, since nothing here names one. The body is converted when the request is built at
 * subscription, so changes made to a body object before subscribing are what gets sent.
 */
public interface ApiService {
    @POST("core/beauty/get")
    Observable<HttpResult<BeautyConfigBean>> beautyConfig();

    /**
     * Takes the app-module User bean rather than a baselibrary request. getImSig, getGiftList,
     * getSettingInfo and getVideoInfo take the same type, so one filled User can drive all five,
     * and every field it holds is serialized into each of them.
     */
    @POST("core/getMsgStatus")
    Observable<HttpResult<SystemMsgResponse>> getMsgStatus(@Body User user);

    /**
     * The leading slash makes this path resolve from the host root and drops any path segment in
     * the base URL. For example, with a base URL ending in /api/, this call goes to
     * /login/initApp, while login/completeBaseInfo goes to /api/login/completeBaseInfo. Every
     * other path here that starts with a slash follows the same rule.
     */
    @POST("/login/initApp")
    Observable<HttpResult<AppInitResult>> appInit(@Body AppInitRequest appInitRequest);

    /**
     * Decodes the same PerfectRespond as uploadUserBaseInfo but sends a PerfectNew body. The two
     * calls therefore share result handling but not request building.
     */
    @POST("login/completeBaseInfo")
    Observable<HttpResult<PerfectRespond>> completeBaseInfo(@Body PerfectNew param);

    /**
     * The Perfect body type is also posted by prefectUserInfo to login/adduserinfo, which returns
     * only an untyped envelope.
     */
    @POST("login/perfectInfo")
    Observable<HttpResult<PerfectRespond>> uploadUserBaseInfo(@Body Perfect perfect);

    /**
     * The VersionInfo payload comes inside the standard HttpResult envelope, so a failed check may
     * arrive as an envelope code rather than as a stream error.
     */
    @POST("login/versionCheck")
    Observable<HttpResult<VersionInfo>> versionCheck(@Body VersionCheck versionCheck);

    /**
     * Has no envelope: the converter decodes the whole reply body straight into RefreshHello. Any
     * status fields the caller needs must therefore be declared on RefreshHello itself. The same
     * applies to every RefreshHello-returning call.
     */
    @POST("im/refreshVideoEffect")
    Observable<RefreshHello> getrefreshVideoEffect(@Body LongRequest test);

    //获取默认的背景，问候语语音视频
    @POST("im/getHelloCfg")
    Observable<HttpResult<HelloCfgList>> getHelloCfg(@Body LongRequest test);

    /**
     * Shares HelloCfgList and the LongRequest body with getHelloCfg and getHelloCfgV2, so one
     * parser and one request object serve all three config paths.
     */
    @POST("im/getVideoEffectCfg")
    Observable<HttpResult<HelloCfgList>> getVideoEffectCfg(@Body LongRequest test);

    /**
     * The versioned sibling of im/getHelloCfg. Its signature is identical, so swapping between the
     * two changes only the server path.
     */
    @POST("im/getHelloCfgV2")
    Observable<HttpResult<HelloCfgList>> getHelloCfgV2(@Body LongRequest test);

    //点击更新我的及招呼
    @POST("im/refreshHello")
    Observable<RefreshHello> getrefreshHello(@Body refreshHelloRequest refreshHelloRequest);

    /**
     * Posts to the same path as getrefreshHello but reads the reply through the HttpResult
     * envelope. Only the variant that matches the reply's actual shape fills its fields.
     */
    @POST("im/refreshHello")
    Observable<HttpResult<RefreshHello>> touchHello(@Body refreshHelloRequest refreshHelloRequest);

    //获取我的好友招呼表
    @POST("im/myHelloContentList")
    Observable<HttpResult<HelloContentList>> getmyHelloContentList(@Body RequestUserInfo test);

    //获取我的好友招呼表
    @POST("im/myHelloContentListV2")
    Observable<HttpResult<HelloContentListV2>> getmyHelloContentListV2(@Body LongRequest test);

    /**
     * The three hello-content list versions each take a different body (RequestUserInfo,
     * LongRequest and UserId here) and decode a different list type. Moving a caller between
     * versions means changing both the request it builds and the result it reads.
     */
    @POST("im/myHelloContentListV3")
    Observable<HttpResult<HelloContentListV3>> myHelloContentListV3(@Body UserId userId);

    /**
     * Takes a HelloCfgReq body and returns MyHelloContentCfg. The parameter name does not reflect
     * the type.
     */
    @POST("im/myHelloContentCfg")
    Observable<HttpResult<MyHelloContentCfg>> myHelloContentCfg(@Body HelloCfgReq userId);

    /*追聊*/
    @POST("im/updateChatV2")
    Observable<HttpResult<Object>> updateChatV2(@Body Follow test);

    /**
     * Shares the BindInvite body with bindInvite. That one posts to a root-relative login path,
     * while this one resolves under the base URL.
     */
    @POST("im/updateInteractHelloId")
    Observable<HttpResult<Object>> updateInteractHelloId(@Body BindInvite bindInvite);

    //添加招呼内容接口
    @POST("im/addHelloContent")
    Observable<HttpResult<Object>> getaddHelloContent(@Body addHelloContentRequest addHelloContentRequest);

    //语音问候语修改接口
    @POST("im/editHelloContent")
    Observable<HttpResult<Object>> geteditHelloContent(@Body editHelloContentRequest editHelloContentRequest);

    //删除问候语接口
    @POST("im/delHelloContent")
    Observable<HttpResult<Object>> getdelHelloContent(@Body delHelloContentRequest delHelloContentRequest);

    //查看好友招呼内容建议
    @POST("im/getHelloContentAdviceList")
    Observable<HttpResult<HelloContentAdviceList>> getHelloContentAdviceList(@Body HelloContentAdviceListRequest helloContentAdviceListRequest);

    /**
     * Reads ImPageInfo using a QuickTipsRequest body. That body type is used by no other call in
     * this interface.
     */
    @POST("im/getImPageInfo")
    Observable<HttpResult<ImPageInfo>> getImpageinfo(@Body QuickTipsRequest quickTipsRequest);

    //首页第三个tab
    @POST("core/getIndexTab")
    Observable<HttpResult<HomeTabObjectList>> getHomeTableList(@Body UserId rootcfg);

    /**
     * Uses the same UserId body as getHomeTableList just above, so one request object can fetch
     * both the tab list and the top info.
     */
    @POST("core/inletList")
    Observable<HttpResult<HomeTopInfoRes>> getHomeTopInfo(@Body UserId userId);

    /**
     * Differs from getOnlineUserList, which posts to core/getRecommList with OnlineUserRequest and
     * decodes OnlineUserList. The two lists have separate request and result types.
     */
    @POST("core/getIndexTabUserList")
    Observable<HttpResult<RespondOnlineUserList>> onlineUserList(@Body RequestOnlineUserBean test);

    /**
     * A logout-related path that takes the LongRequest body, unlike the ResetAccountRequest-based calls.
     */
    @POST("core/recalledLogout")
    Observable<HttpResult<Object>> recalledLogout(@Body LongRequest test);

    /**
     * Its PersonaRequest body is also sent by getUserData and rejectGuard. All three therefore
     * take their target user from the same request fields.
     */
    @POST("core/homePageInfo")
    Observable<HttpResult<PersonaRespond>> getPersonaHome(@Body PersonaRequest rootcfg);

    /**
     * Returns only the PersonInfoCompletion payload, while getPerfectInfoBar reads a separate
     * CompleteInfoBar type.
     */
    @POST("core/getInfoProgress")
    Observable<HttpResult<PersonInfoCompletion>> getPersonaInfoProgress(@Body PersonaInfoProgressRequest personaInfoProgressRequest);

    /**
     * HttpResult<Object> means the data part has no declared shape; callers can rely only on the
     * envelope. This holds for every Object-typed call in this interface.
     */
    @POST("core/blacklist")
    Observable<HttpResult<Object>> addBlackList(@Body AddBlack rootcfg);

    //ALL上传位置 core/uploadLocation
    @POST("core/uploadLocation")
    Observable<HttpResult<MapLocation>> uploadLocation(@Body MapLocationReq rootcfg);

    //更改备注名称
    @POST("core/setFriendRemark")
    Observable<HttpResult<Object>> addRemarkName(@Body SetFriendRemark setFriendRemark);

    /**
     * Uses the same IntimacyInfoRequest as requestIntimacyInfoList and its V2, so one batch of
     * user ids can fetch user info and remark names in parallel calls.
     */
    @POST("core/batchQueryFriendRemark")
    Observable<HttpResult<UserRemarkNameInfoRespond>> requestUserRemarkName(@Body IntimacyInfoRequest intimacyInfoRequest);

    //urlinfo网页界面信息
    @POST("core/getH5MenuCfg")
    Observable<HttpResult<HtmlInfo>> getHtmlUrl(@Body UserId userId);

    //服务器OSS信息
    @POST("core/getOssCfg")
    Observable<HttpResult<OssRespond>> getOssCfg(@Body LongRequest test);

    //设置里面用户的个人信息
    @POST("core/userInfo")
    Observable<HttpResult<UserInfo>> getUserInfo(@Body UserInfoRequest test);

    /**
     * Reads EditUserDetailInfo. Edits themselves go out through modifyUserInfo with a different
     * body type.
     */
    @POST("core/userInfoEditCfg")
    Observable<HttpResult<EditUserDetailInfo>> getEditDetailInfo(@Body EditUserDetailRequest test);

    /**
     * UserMoney is decoded from the core/userPackage reply using only a UserId body.
     */
    @POST("core/userPackage")
    Observable<HttpResult<UserMoney>> getUserPackage(@Body UserId userMoney);

    /**
     * Posts to the same path and body type as verifyInfo, but decodes into certifiInfo instead of
     * VerifyInfo. These are two typed views of one reply, and each gets only the fields its class
     * declares.
     */
    @POST("core/certifiInfo")
    Observable<HttpResult<certifiInfo>> getcertifiInfo(@Body H5menuResult h5menuResult);

    /**
     * Sits under the pay/ prefix even though its neighbours are under core/. The base URL
     * therefore has to serve both prefixes.
     */
    @POST("pay/firstPayGiftCheck")
    Observable<HttpResult<FirstPayGiftCheckRes>> firstPayGiftCheck(@Body UserId userId);

    /**
     * Second reader of core/certifiInfo; see getcertifiInfo for how the two differ.
     */
    @POST("core/certifiInfo")
    Observable<HttpResult<VerifyInfo>> verifyInfo(@Body H5menuResult h5menuResult);

    /**
     * Its reply is an untyped envelope, so success or failure can only be read from the envelope
     * fields.
     */
    @POST("core/verified")
    Observable<HttpResult<Object>> realNameVerify(@Body RealNameVerifyRequest realNameVerifyRequest);

    /**
     * Submits AnchorApprove and reads back only an untyped envelope.
     */
    @POST("core/anchorApprove")
    Observable<HttpResult<Object>> anchorApprove(@Body AnchorApprove anchorApprove);

    /**
     * One of three gift-list calls. This one takes User and returns GiftList, requestGiftList
     * takes RequestUserInfo and returns GiftListInfo, and giftList takes GiftRequest and also
     * returns GiftListInfo.
     */
    @POST("core/itemList")
    Observable<HttpResult<GiftList>> getGiftList(@Body User user);

    //线上每日打卡
    @POST("core/daySignPageInfo")
    Observable<HttpResult<CheckIn>> requestCheckIn(@Body H5menuResult h5menuResult);

    /**
     * Identical in signature to getSelfVoice. Only the path decides whether all voices or just the
     * caller's own come back in the shared VoiceRes.
     */
    @POST("core/voiceFriend/getAll")
    Observable<HttpResult<VoiceRes>> getAllVoice(@Body VoiceReq user);

    /**
     * Decodes the same VoiceRes as getAllVoice, so list rendering code can serve both.
     */
    @POST("core/voiceFriend/getSelf")
    Observable<HttpResult<VoiceRes>> getSelfVoice(@Body VoiceReq user);

    /**
     * The only voice call taking PublishVoiceReq. delete and setVoiceSign both take VoiceOptReq.
     */
    @POST("core/voiceFriend/publishVoice")
    Observable<HttpResult<Object>> publishVoice(@Body PublishVoiceReq user);

    /**
     * Shares VoiceOptReq with setVoiceSign, so the action performed is set by the path, not by the
     * body.
     */
    @POST("core/voiceFriend/delete")
    Observable<HttpResult<Object>> voiceDelete(@Body VoiceOptReq user);

    /**
     * Same body type as voiceDelete. Which voice is affected comes from the VoiceOptReq fields.
     */
    @POST("core/voiceFriend/setVoiceSign")
    Observable<HttpResult<Object>> setVoiceSign(@Body VoiceOptReq user);

    /**
     * Takes UserIdReq, which differs from the UserId bean many other calls use, and returns
     * VoiceConfigRes.
     */
    @POST("core/voiceFriend/getConfig")
    Observable<HttpResult<VoiceConfigRes>> getVoiceConfig(@Body UserIdReq userIdReq);

    //线上每日打卡
    @POST("core/doDaySign")
    Observable<HttpResult<DaySignResponse>> requestDaySign(@Body H5menuResult h5menuResult);

    /**
     * Sends no body. The List<String> type argument reaches the converter because Retrofit reads
     * the method's generic return type by reflection, so the data is parsed as a list of strings.
     */
    @POST("core/feed-back")
    Observable<HttpResult<List<String>>> feedBackList();

    //用户个人相册
    @POST("core/getImageList")
    Observable<HttpResult<PicOrVideoList>> getImageList(@Body FindPicOrVideo findPicOrVideo);

    //获取最近来访
    @POST("core/visiterList")
    Observable<HttpResult<visiterList>> getvisiterList(@Body HomeFollow homeFollow);

    /**
     * Its reply is an untyped envelope. Refreshing the visitor list afterwards is left to the
     * caller.
     */
    @POST("core/delVisitor")
    Observable<HttpResult<Object>> delVisitor(@Body UserId userId);

    /**
     * Same body and result types as the V2 path below. Switching versions changes only the
     * endpoint.
     */
    @POST("core/batchUserInfo")
    Observable<HttpResult<IntimacyInfoRespond>> requestIntimacyInfoList(@Body IntimacyInfoRequest attentionRequest);

    /**
     * See requestIntimacyInfoList: identical signature on a versioned path.
     */
    @POST("core/batchUserInfoV2")
    Observable<HttpResult<IntimacyInfoRespond>> requestIntimacyInfoListV2(@Body IntimacyInfoRequest attentionRequest);

    //用户签名，封面，昵称等等
    @POST("/core/mydress")
    Observable<HttpResult<MyDressRespond>> requestMyDressShow(@Body MyInfo myInfo);

    /**
     * Root-relative like the matching mydress read above it, so both resolve from the host root
     * and skip the base path.
     */
    @POST("/core/updateDress")
    Observable<HttpResult<Object>> editMyDressShow(@Body MyDressEditRequest myDressEditRequest);

    //场景礼物
    @POST("core/itemListV2")
    Observable<HttpResult<GiftListInfo>> requestGiftList(@Body RequestUserInfo userInfo);

    /**
     * Decodes GiftListInfo like requestGiftList but posts a GiftRequest to a family/ path.
     */
    @POST("core/family/giftList")
    Observable<HttpResult<GiftListInfo>> giftList(@Body GiftRequest userInfo);

    //结算弹框
    @POST("core/getCallResult")
    Observable<HttpResult<CommentInfoResponds>> requestCommentInfo(@Body CommentInfoRequest commentInfoRequest);

    /**
     * Has no envelope, unlike exchangeConnect, which posts the same path and body type. The caller
     * picks the variant whose shape matches the reply.
     */
    @POST("core/exchangeContactDetails")
    Observable<RefreshHello> exchangeContactDetails(@Body PersonaDynamicRequest personaRequest);

    //交换联系方式
    @POST("core/exchangeContactDetails")
    Observable<HttpResult<RefreshHello>> exchangeConnect(@Body PersonaDynamicRequest personaRequest);

    //交换方式查看收的
    @POST("core/viewContactDetails")
    Observable<HttpResult<ContactRespond>> viewContactDetails(@Body UserRequest userRequest);

    /**
     * Overloads the viewContactDetails above, and Java picks the overload by the argument's
     * compile-time type: UserRequest yields ContactRespond, RequestUserInfo yields the
     * viewContactDetails bean. A bare null argument will not compile because the call is
     * ambiguous.
     */
    @POST("core/viewContactDetails")
    Observable<HttpResult<viewContactDetails>> viewContactDetails(@Body RequestUserInfo test);

    //邀请
    @POST("core/askContactDetails")
    Observable<HttpResult<ContactInviteRespond>> askContactDetails(@Body ContactInviteRequest test);

    /**
     * Takes ChangeContactData and returns an untyped envelope, unlike askContactDetails, which
     * returns a typed ContactInviteRespond.
     */
    @POST("core/setContactDetails")
    Observable<HttpResult<Object>> setContactDetails(@Body ChangeContactData test);

    //请求语音音视频连接
    @POST("core/getCallInfo")
    Observable<HttpResult<RoomSig>> getCallInfo(@Body VideoCall rootcfg);

    /**
     * getCallInfo, connectCall, disconnectCall, cancelCall, rejectCall, heartbeat1v1 and
     * getUserVideoInfo all take a VideoCall body. Each call sends whatever fields that object
     * holds when its Observable is subscribed.
     */
    @POST("core/connectCall")
    Observable<HttpResult<CallBilling>> connectCall(@Body VideoCall videoCall);

    /**
     * The only call-control method here that decodes a typed payload, ModifyUserInfoRes.
     * connectCall and heartbeat1v1 return CallBilling, and cancel and reject return a bare Object.
     */
    @POST("core/disconnectCall")
    Observable<HttpResult<ModifyUserInfoRes>> disconnectCall(@Body VideoCall videoCall);

    /**
     * Returns an untyped envelope, so callers learn only whether the server accepted the cancel.
     */
    @POST("core/cancelCall")
    Observable<HttpResult<Object>> cancelCall(@Body VideoCall videoCall);

    /**
     * Same body and result shape as cancelCall; only the path tells the server which action is
     * meant.
     */
    @POST("core/rejectCall")
    Observable<HttpResult<Object>> rejectCall(@Body VideoCall videoCall);

    /**
     * Each subscription sends exactly one heartbeat. Any repetition, such as on an interval, must
     * be set up by the caller around this Observable.
     */
    @POST("core/heartbeat1v1")
    Observable<HttpResult<CallBilling>> heartbeat1v1(@Body VideoCall videoCall);

    /**
     * Reuses the VideoCall body for a read, returning UserVideoInfo rather than call state.
     */
    @POST("core/getUserVideoInfo")
    Observable<HttpResult<UserVideoInfo>> getUserVideoInfo(@Body VideoCall videoCall);

    /**
     * Root-relative, so it resolves from the host root, not under the base URL's path.
     */
    @POST("/core/getCallFee")
    Observable<HttpResult<CallFeeResult>> getCallFee(@Body CallFeeRequest callFeeRequest);

    /**
     * Posts VideoComeReportRequest to connectCallBeforeUpload and reads a typed
     * VideoComeReportRes.
     */
    @POST("core/connectCallBeforeUpload")
    Observable<HttpResult<VideoComeReportRes>> videoComeReport(@Body VideoComeReportRequest videoComeReportRequest);

    /**
     * LoginResponse comes wrapped in HttpResult. A rejected login can therefore come back as a
     * normal onNext with a failure code.
     */
    @POST("login/login")
    Observable<HttpResult<LoginResponse>> newlogin(@Body LoginRequest loginRequest);

    /**
     * Takes the same User bean as getMsgStatus and returns the ImSig payload.
     */
    @POST("login/genTLSSig")
    Observable<HttpResult<ImSig>> getImSig(@Body User user);

    //获取初始化界面信息
    @POST("/login/initShow")
    Observable<HttpResult<Respond>> getInitShow(@Body Request request);

    //获取轮播图信息
    @POST("core/bannerList")
    Observable<HttpResult<BannerList>> getBannerList(@Body bannerRequest bannerRequest);

    /**
     * Shares the LongRequest body with getQuickAccostUserMan. The two differ only in path and in
     * result type.
     */
    @POST("im/getQuickAccostUser")
    Observable<HttpResult<QuickAccostUserResult>> getQuickAccostUser(@Body LongRequest test);

    /**
     * Returns QuickAccostUserManResult. The V2 variant below switches to a quickAccostRequest body
     * and a ChatUpUserList2 result.
     */
    @POST("im/getQuickAccostUserMan")
    Observable<HttpResult<QuickAccostUserManResult>> getQuickAccostUserMan(@Body LongRequest test);

    //更新速配请求
    @POST("im/getQuickAccostUserManV2")
    Observable<HttpResult<ChatUpUserList2>> getQuickAccostUserManV2(@Body quickAccostRequest test);

    //重要的用户userinfo
    @POST("login/adduserinfo")
    Observable<HttpResult<Object>> prefectUserInfo(@Body Perfect user);

    /**
     * Same path as randomNickName, which sends a RandomNameRequest instead of UserId. Both decode
     * NickNameResp.
     */
    @POST("login/genName")
    Observable<HttpResult<NickNameResp>> getNickName(@Body UserId userId);

    //发送验证码
    @POST("login/gettelcode")
    Observable<HttpResult<PhoneCodeRespond>> getTelCode(@Body PhoneCodeRequest params);

    /**
     * The only call taking UrlRequest. It returns UrlRespond.
     */
    @POST("login/checkIOS")
    Observable<HttpResult<UrlRespond>> getCheckIos(@Body UrlRequest urlRequest);

    /**
     * Root-relative path. updateInteractHelloId posts the same BindInvite type under the base
     * path.
     */
    @POST("/login/bindInviteByUserIdAfterRegister")
    Observable<HttpResult<Object>> bindInvite(@Body BindInvite bindInvite);

    //发送验证码
    @POST("login/gettelcode")
    Observable<HttpResult<Object>> getTelCode(@Body Code code);

    /**
     * Has no envelope, while startQuickMatch uses HttpResult and rejectQuickMatch uses
     * HttpResult2. Each match call needs its own result handling.
     */
    @POST("core/cancelQuickMatch")
    Observable<RefreshHello> cancelQuickMatch(@Body LongRequest test);

    //快速匹配
    @POST("core/startQuickMatch")
    Observable<HttpResult<startmatch>> startQuickMatch(@Body StartMatchRequest test);

    /**
     * Uses the HttpResult2 envelope, so it cannot share a handler typed for HttpResult.
     */
    @POST("core/rejectQuickMatch")
    Observable<HttpResult2<Object>> rejectQuickMatch(@Body UserId userId);

    /**
     * The LongLongRequest body is also used by backgroundWaitQuickMatch and sendMissedCallSysMsg.
     */
    @POST("core/robQuickMatchOrder")
    Observable<HttpResult<Object>> robQuickMatchOrder(@Body LongLongRequest longLongRequest);

    //关注
    @POST("core/follow")
    Observable<HttpResult<FollowResult>> follow(@Body Follow rootcfg);

    //在线用户
    @POST("core/getUserList")
    Observable<HttpResult<AnchorList>> getAnchorList(@Body AnchorHot rootcfg);

    //是不是播放tv广播
    @POST("core/getTVNotifyContent")
    Observable<HttpResult<TvResInfo>> getTVNotifyContent(@Body UserId userId);

    //开启滚动弹幕
    @POST("core/getBarrageNotifyContent")
    Observable<HttpResult<TvResInfo>> getBarrageNotifyContent(@Body UserId userId);

    /**
     * HomeFollow is the body here as well as for getvisiterList and getHomeFollowList, so one
     * paging object can drive all three lists.
     */
    @POST("core/callRecord")
    Observable<HttpResult<CallRecordList>> getCallRecordList(@Body HomeFollow homeFollow);

    //在线用户
    @POST("core/getRecommList")
    Observable<HttpResult<OnlineUserList>> getOnlineUserList(@Body OnlineUserRequest onlineUserRequest);

    /**
     * Sends HomeSearch and decodes HomeSearchList. Each new search means a new subscription.
     */
    @POST("core/searchUser")
    Observable<HttpResult<HomeSearchList>> searchUserList(@Body HomeSearch homeSearch);

    /**
     * Returns a typed ModifyInfoRes, unlike modifySelfIntroduction below, which returns an untyped
     * envelope.
     */
    @POST("core/modifyUserInfo")
    Observable<HttpResult<ModifyInfoRes>> modifyUserInfo(@Body ModifyUserInfo modifyUserInfo);

    //个人推介文字编辑接口
    @POST("core/modifySelfIntroduction")
    Observable<HttpResult<Object>> modifySelfIntroduction(@Body ModifySelfIntroductionReq req);

    /**
     * myDynamicList, userDynamicList and dynamicPlaza all decode PersonaDynamicRespondList. This
     * one and dynamicPlaza share DynamicMineRequest.
     */
    @POST("core/myDynamicList")
    Observable<HttpResult<PersonaDynamicRespondList>> requestDynamicMine(@Body DynamicMineRequest dynamicMineRequest);

    /**
     * The only one of the three dynamic lists taking PersonaDynamicRequest. That body type is also
     * used by both exchangeContactDetails variants.
     */
    @POST("core/userDynamicList")
    Observable<HttpResult<PersonaDynamicRespondList>> requestPersonaDynamic(@Body PersonaDynamicRequest personaDynamicRequest);

    /**
     * Same signature as requestDynamicMine; only the path changes which feed is returned.
     */
    @POST("core/dynamicPlaza")
    Observable<HttpResult<PersonaDynamicRespondList>> getdynamicPlaza(@Body DynamicMineRequest dynamicMineRequest);

    /**
     * Root-relative path, resolved from the host root.
     */
    @POST("/core/topicPlaza")
    Observable<HttpResult<TopicSquareList>> topicList(@Body TopicReq topicReq);

    /**
     * Fetches report options as ReportResult. Submission goes through reportUser with a separate
     * Report body.
     */
    @POST("core/reportList")
    Observable<HttpResult<ReportResult>> getReportInfo(@Body ReportRequest reportRequest);

    /**
     * Reads back only an untyped envelope.
     */
    @POST("core/report")
    Observable<HttpResult<Object>> reportUser(@Body Report report);

    /**
     * One of the few im/ paths with a leading slash, so it resolves from the host root, unlike the
     * other im/ calls.
     */
    @POST("/im/sendImQA")
    Observable<HttpResult<Object>> requestQuestion(@Body ImQuestionRequest dynamicMineRequest);

    /**
     * Returns the cover list. The changes themselves go through the update, use, delete and upload
     * cover calls further down.
     */
    @POST("core/myVideoCoverList")
    Observable<HttpResult<MyVideoCoverList>> getmyVideoCoverList(@Body LongRequest test);

    /**
     * Writes the evaluation for a call whose summary comes from requestCommentInfo on
     * core/getCallResult.
     */
    @POST("core/submitCallEvaluate")
    Observable<HttpResult<Object>> submitCommentInfo(@Body CommentResult commentResult);

    /**
     * Writes VideoConfig, while getVideoInfo reads VideoConfigInfo from core/videoInfo with a User
     * body.
     */
    @POST("core/videoConfig")
    Observable<HttpResult<Object>> setVideoConfig(@Body VideoConfig videoConfig);

    /**
     * Reads SettingInfo. updateSayHello writes to core/updateSetting with a SayHelloInfo body.
     */
    @POST("core/settingInfo")
    Observable<HttpResult<SettingInfo>> getSettingInfo(@Body User user);

    /**
     * This call and the three cover calls after it all decode an unwrapped RefreshHello.
     */
    @POST("core/updateVideoCover")
    Observable<RefreshHello> updateVideoCover(@Body RequestVideoUpdate rootcfg);

    /**
     * Shares RequestUserInfo with delVideoCover, so the cover affected is taken from that object's
     * fields.
     */
    @POST("core/useVideoCover")
    Observable<RefreshHello> useVideoCover(@Body RequestUserInfo rootcfg);

    /**
     * Same body type as useVideoCover; the path alone decides whether the cover is used or
     * deleted.
     */
    @POST("core/delVideoCover")
    Observable<RefreshHello> delVideoCover(@Body RequestUserInfo rootcfg);

    /**
     * The only cover call taking UploadVideoCoverRequest.
     */
    @POST("core/uploadVideoCover")
    Observable<RefreshHello> uploadVideoCover(@Body UploadVideoCoverRequest rootcfg);

    /**
     * Takes a bannerRequest body, the same type as getBannerList and both wechatAuthor calls.
     */
    @POST("core/weekCallDetail")
    Observable<HttpResult<WeekCallDetailBean>> weekCallDetail(@Body bannerRequest bannerRequest);

    /**
     * Reads switchConfigRes from a plain UserId body.
     */
    @POST("core/switchConfig")
    Observable<HttpResult<switchConfigRes>> switchConfig(@Body UserId userId);

    /**
     * Reads ChatUpUserList. Replies go out through sendchatuplist or sendAutoHelloInfo.
     */
    @POST("im/getHelloRecommend")
    Observable<HttpResult<ChatUpUserList>> getchatuplist(@Body LongRequest test);

    /**
     * Returns IntroduceState in the standard envelope.
     */
    @POST("core/introduceCheck")
    Observable<HttpResult<IntroduceState>> introduceCheck(@Body UserId userId);

    /**
     * Fetches publishDynamicPageResult before publishing, which is done by the publishDynamic
     * calls below.
     */
    @POST("core/publishDynamicPage")
    Observable<HttpResult<publishDynamicPageResult>> publishDynamicPage(@Body UserId userId);

    /**
     * Same path and body as sendDynamicImg, but decoded without an envelope.
     */
    @POST("core/publishDynamic")
    Observable<RefreshHello> getpublishDynamic(@Body publishDynamicRequest publishDynamicRequest);

    /**
     * Wrapped twin of getpublishDynamic.
     */
    @POST("core/publishDynamic")
    Observable<HttpResult<RefreshHello>> sendDynamicImg(@Body publishDynamicRequest publishDynamicRequest);

    /**
     * Polls order state. Each subscription asks once, so any repeated polling is the caller's job.
     */
    @POST("pay/queryOrder")
    Observable<HttpResult<OrderStateRespond>> orderState(@Body OrderStateRequest orderStateRequest);

    @POST("login/hwMsgAuth")
    Observable<HttpResult<Object>> sendHuaWeiAuthor(@Body RequestDataOne requestDataOne);

    /**
     * Unwrapped twin of getwechatAuthorTwo; both share a path and a bannerRequest body.
     */
    @POST("core/wechatAuthor")
    Observable<RefreshHello> getwechatAuthor(@Body bannerRequest bannerRequest);

    /**
     * Wraps RefreshHello in HttpResult, while the call above decodes it directly.
     */
    @POST("core/wechatAuthor")
    Observable<HttpResult<RefreshHello>> getwechatAuthorTwo(@Body bannerRequest bannerRequest);

    /**
     * Takes a RecommListRequest body and decodes an unwrapped RefreshHello.
     */
    @POST("core/wechatTakeout")
    Observable<RefreshHello> getwechatTakeout(@Body RecommListRequest bannerRequest);

    //线上开启心动模式
    @POST("im/switchImTab")
    Observable<HttpResult<SwitchImTab>> switchImTab(@Body UserId userId);

    /**
     * Returns noReplyListByImData from a UserId body.
     */
    @POST("im/noReplyListByIM")
    Observable<HttpResult<noReplyListByImData>> noReplyListByIM(@Body UserId userId);

    /**
     * Returns only an untyped envelope.
     */
    @POST("core/applyLastWeekSuperUser")
    Observable<HttpResult<Object>> applyLastWeekSuperUser(@Body UserId userId);

    /**
     * Same request and LiveAct result as getsendImMessage; only the version in the path differs.
     */
    @POST("im/sendImMessageV2")
    Observable<HttpResult<LiveAct>> sendImMessageV2(@Body sendImMessageRequest sendImMessageRequest);

    /**
     * Older path of sendImMessageV2, with an identical signature.
     */
    @POST("im/sendImMessage")
    Observable<HttpResult<LiveAct>> getsendImMessage(@Body sendImMessageRequest sendImMessageRequest);

    /**
     * Sends HideRequest and reads only the envelope.
     */
    @POST("im/updateStealth")
    Observable<HttpResult<Object>> updateStealth(@Body HideRequest hideRequest);

    /**
     * The path is updateSetting even though the method name is updateSayHello. Its counterpart
     * read is getSettingInfo.
     */
    @POST("core/updateSetting")
    Observable<HttpResult<Object>> updateSayHello(@Body SayHelloInfo sayHelloInfo);

    /**
     * RecommendUser goes in and RespondUserList comes back in the standard envelope.
     */
    @POST("core/getRecommendUserV2")
    Observable<HttpResult<RespondUserList>> getRecommendUserV2(@Body RecommendUser user);

    /**
     * Decodes syncUserStartApp without an envelope. getSyncUserStartAppTwo reads the same path
     * through HttpResult2 into UserStartApp.
     */
    @POST("core/syncUserStartApp")
    Observable<RefreshHello> getsyncUserStartApp(@Body LongRequest test);

    /**
     * HttpResult2 variant of core/syncUserStartApp.
     */
    @POST("core/syncUserStartApp")
    Observable<HttpResult2<UserStartApp>> getSyncUserStartAppTwo(@Body LongRequest test);

    /**
     * Decodes an unwrapped RefreshHello from a QuickAccostUserbean body.
     */
    @POST("core/checkRemarkNickname")
    Observable<RefreshHello> checkRemarkNickname(@Body QuickAccostUserbean quickAccostUserbean);

    /*更新用户的声音文件上次了*/
    @POST("core/uploadVoiceSign")
    Observable<HttpResult<refreshHello2>> getuploadVoiceSign(@Body delHelloContentRequest sendImMessageRequest);

    /*实名认证信息*/
    @POST("core/uploadUserAuthData")
    Observable<HttpResult<refreshHello2>> uploadUserAuthData(@Body UploadUserAuthData uploadAuthDataRequest);

    /*获取个人认证登记*/
    @POST("core/getUserAuthInfo")
    Observable<HttpResult<UserAuthInfoRespond>> getUserAuthInfo(@Body H5menuResult public_mnemonic);

    /**
     * Sends TrueWordRequest and reads only the envelope.
     */
    @POST("im/sendTrueWord")
    Observable<HttpResult<Object>> sendTrueWord(@Body TrueWordRequest trueWordRequest);

    /**
     * Takes VideoCall2 rather than the VideoCall body used by the other call-control methods, and
     * returns RoomConfig.
     */
    @POST("core/callToUser")
    Observable<HttpResult<RoomConfig>> getVideoRoomId(@Body VideoCall2 videoCall);

    /**
     * Returns VideoCallCheckResult, so a check can be made before getVideoRoomId or getCallInfo.
     */
    @POST("core/checkVideoCall")
    Observable<HttpResult<VideoCallCheckResult>> getcheckVideoCall(@Body VideoCallCheck videoCallCheck);

    /**
     * Takes the same User bean as getMsgStatus.
     */
    @POST("core/videoInfo")
    Observable<HttpResult<VideoConfigInfo>> getVideoInfo(@Body User videoInfo);

    /*头部信息的数据status*/
    @POST("core/getUserData")
    Observable<HttpResult<UserDataRes>> getUserData(@Body PersonaRequest personaRequest);

    /**
     * Overloaded by the getIntimacy further down on the same path. IntimacyRequest yields
     * IntimacyInfo and RequestUserInfo yields IntimacyData, chosen by the argument's compile-time
     * type.
     */
    @POST("core/getIntimacy")
    Observable<HttpResult<IntimacyInfo>> getIntimacy(@Body IntimacyRequest intimacyRequest);

    /**
     * Named requestIntimacy but posts to intimacyCfg, returning IntimacyResult.
     */
    @POST("core/intimacyCfg")
    Observable<HttpResult<IntimacyResult>> requestIntimacy(@Body RequestUserInfo requestUserInfo);

    /**
     * Paged guard records; GuardRequest decides which page is returned.
     */
    @POST("core/getManyRecordByUserId")
    Observable<HttpResult<GuardRecordList>> requestGuard(@Body GuardRequest guardRequest);

    /**
     * Posts to intimacyRank and decodes GuardianRespond.
     */
    @POST("core/intimacyRank")
    Observable<HttpResult<GuardianRespond>> requestGuardian(@Body GuardianRequest guardianRequest);

    /**
     * Writes only; the reply is an untyped envelope.
     */
    @POST("core/guard")
    Observable<HttpResult<Object>> openGuard(@Body OpenGuardRequest openGuardRequest);

    /**
     * Uses the PersonaRequest body shared with getPersonaHome and getUserData.
     */
    @POST("core/rejectGuard")
    Observable<HttpResult<Object>> rejectGuard(@Body PersonaRequest personaRequest);

    /**
     * CompleteInfoBar here is separate from the PersonInfoCompletion returned by
     * getPersonaInfoProgress.
     */
    @POST("core/getPerfectInfoBar")
    Observable<HttpResult<CompleteInfoBar>> getPerfectInfoBar(@Body UserId userId);

    /**
     * LongRequest body and NextUserList result.
     */
    @POST("core/getNextUserList")
    Observable<HttpResult<NextUserList>> getNextUserList(@Body LongRequest test);

    /*push推送接口*/
    @POST("core/push-notice")
    Observable<HttpResult2<PushNoticeResponse>> pushNotice(@Body PushNoticeRequest pushNoticeRequest);

    /**
     * Returns only an untyped envelope.
     */
    @POST("core/noticeAuth")
    Observable<HttpResult<Object>> noticeAuth(@Body NoticeAuthRequest noticeAuthRequest);

    /**
     * Returns only an untyped envelope.
     */
    @POST("core/bindAccount")
    Observable<HttpResult<Object>> bindAccount(@Body BindAccount bindAccount);

    /**
     * Uses HttpResult2 like pushNotice, so both push calls need a handler for that envelope.
     */
    @POST("core/push-button")
    Observable<HttpResult2<Object>> pushButton(@Body PushButtonRequest pushNoticeRequest);

    /*后台允许时间接口*/
    @POST("core/backgroundWaitQuickMatch")
    Observable<HttpResult2<Object>> backgroundWaitQuickMatch(@Body LongLongRequest missedCallSysMsg);

    /**
     * Same LongLongRequest body and HttpResult2 envelope as backgroundWaitQuickMatch.
     */
    @POST("core/sendMissedCallSysMsg")
    Observable<HttpResult2<Object>> sendMissedCallSysMsg(@Body LongLongRequest missedCallSysMsg);

    /*猜你喜欢*/
    @POST("im/quickAccostToUser")
    Observable<HttpResult<HelloData>> getquickAccostToUser(@Body QuickAccostToUserRequest quickAccostToUserRequest);

    /*猜你喜欢*/
    @POST("im/quickAccostToUserByMan")
    Observable<HttpResult<HelloData>> quickAccostToUserByMan(@Body sendChatUpUser2 sendChatupHttpResult);

    /*发送猜你喜欢*/
    @POST("im/sendMsgToHelloRecommendUser")
    Observable<RefreshHello> sendchatuplist(@Body sendchatupHttpResult replyHttp);

    /**
     * V2 of sendchatuplist: it uses the HttpResult envelope and HelloData, while the V1 call reads
     * an unwrapped RefreshHello.
     */
    @POST("im/sendMsgToHelloRecommendUserV2")
    Observable<HttpResult<HelloData>> sendAutoHelloInfo(@Body sendchatupHttpResultV2 replyHttp);

    /**
     * Overloaded by a second interact that takes InteractReq and posts to
     * core/secretPaper/interact. The two share a name but not a path, and the argument type
     * decides which endpoint is called.
     */
    @POST("im/interact")
    Observable<HttpResult<PaiResult>> interact(@Body AccostRequest accostRequest);

    //速配
    @POST("core/getQuickMatchCfg")
    Observable<HttpResult<QuickMatchCfg>> getQuickMatchCfg(@Body LongRequest idt);

    //首页左边侧滑菜单添加菜单数据接口
    @POST("core/getBanner")
    Observable<HttpResult<List<HomeMenuRes>>> getHomeBanner(@Body HomeMenuReq homeMenuReq);

    /**
     * Decodes the same AnchorList as getAnchorList, so one adapter can show both the follow list
     * and the online list.
     */
    @POST("core/indexFollowList")
    Observable<HttpResult<AnchorList>> getHomeFollowList(@Body HomeFollow homeFollowReq);

    /**
     * Takes GetGiftRequest and returns GiftWallVOList.
     */
    @POST("core/intimacy-medal/get-gift")
    Observable<HttpResult<GiftWallVOList>> getGift(@Body GetGiftRequest user);

    @POST("core/app-load/get")
    Observable<HttpResult<AppResLoad>> appResLoad();

    /*给对方点赞*/
    @POST("core/dataLike")
    Observable<HttpResult<Object>> dataVoiceLike(@Body LikeReq user);

    /**
     * Second getIntimacy overload; see the one on core/getIntimacy above for how the argument type
     * selects it.
     */
    @POST("core/getIntimacy")
    Observable<HttpResult<IntimacyData>> getIntimacy(@Body RequestUserInfo requestUserInfo);

    /*亲密度黑名单移除*/
    @POST("/core/intimacyBlacklist")
    Observable<HttpResult<Object>> uploadIntimacyBlacklist(@Body IntimacyBlackRequest intimacyBlackRequest);

    /**
     * Takes the same IntimacyRequest as the first getIntimacy overload.
     */
    @POST("core/getDynamicNewPicList")
    Observable<HttpResult<UserNewDynamic>> userNewDynamic(@Body IntimacyRequest intimacyRequest);

    /*上传照片*/
    @POST("core/uploadImg")
    Observable<HttpResult<Object>> uploadImg(@Body UploadPersonImage uploadPersonImage);

    /**
     * Same body as uploadImg, so whether the item is stored as an image or a video depends only on
     * which method is called.
     */
    @POST("core/uploadVideo")
    Observable<HttpResult<Object>> uploadVideo(@Body UploadPersonImage uploadPersonImage);

    /*取消关注*/
    @POST("core/unFollow")
    Observable<HttpResult<Object>> cancelFollow(@Body CancelFollow rootcfg);

    /*充值界面入口列表*/
    @POST("pay/getGoodsListV2")
    Observable<HttpResult<RechargeInfo>> getRechargeInfo(@Body RechargeData rechargeData);

    /**
     * Sits under core/ while the other purchase calls (getRechargeInfo, orderState, saveOrders)
     * sit under pay/. It returns PayData.
     */
    @POST("core/googleIAPCallBack")
    Observable<HttpResult<PayData>> googleIAPCallBack(@Body GoogleIAPCallBack userId);

    /**
     * Posts MediaListRequest and decodes MedalResponse.
     */
    @POST("core/userPersonalMedalList")
    Observable<HttpResult<MedalResponse>> userMediaList(@Body MediaListRequest mediaListRequest);

    /*福利界面*/
    @POST("core/taskPageInfo")
    Observable<HttpResult<TaskResponds>> requestTask(@Body UserId request);

    /**
     * Claims a task reward. The task list comes from requestTask.
     */
    @POST("core/taskReward")
    Observable<HttpResult<TaskInfoResponds>> sendTaskResult(@Body TaskInfoRequest taskInfoRequest);

    /*群组的接口*/

    /*创建群组*/
    @POST("core/family/group-add")
    Observable<HttpResult<FamilyCreateResponse>> familyCreate(@Body FamilyCreateRequest familyCreateRequest);

    /*判断用户是否能够创建群组*/
    @POST("core/family/group-add-pre")
    Observable<HttpResult<Object>> familyCreatePre(@Body UserIdReq familyCreatePreRequest);

    /*群组列表*/
    @POST("core/family/group-list")
    Observable<HttpResult<DranoDorResponseData>> familyGroupList(@Body FamilyListRequest familyGroupRequest);

    /*家族黑名单：type 1 移出*/
    @POST("core/family/blacklist-upd")
    Observable<HttpResult<Object>> updateFamilyBlacklist(@Body FamilyBlackReq request);

    /*资源下载 license*/
    @POST("core/getDownloadLicense")
    Observable<HttpResult<AppDownloadLicense>> getDownloadLicense(@Body UserIdReq request);

    /*我的群组*/
    @POST("core/family/add-tip")
    Observable<HttpResult<List<DranoDorResponse>>> familyGroupAddList(@Body UserIdReq jsonObject);

    /**
     * The body is a raw map, and the converter serializes its keys and values. Callers must supply
     * the field names the endpoint expects, because nothing here checks them. familyGroupGet,
     * familyAddPre and getSecretPaper work the same way.
     */
    @POST("core/family/group-upd")
    Observable<HttpResult<Object>> familyGroupSetUpdate(@Body HashMap<String, Object> familyGroupRequestParams);

    /**
     * Sends FamilyAuditRequest and reads only the envelope.
     */
    @POST("core/family/audit-group-member-apply")
    Observable<HttpResult<Object>> familyAuditApply(@Body FamilyAuditRequest groupRequest);

    /*退出社区*/
    @POST("core/family/group-member-del")
    Observable<HttpResult2<Object>> familyExit(@Body FamilyExitRequest request);

    /*删除*/
    @POST("core/family/group-del")
    Observable<HttpResult2<Object>> familyDel(@Body FamilyDelRequest request);

    /*获取详细信息*/
    @POST("core/family/group-get")
    Observable<HttpResult<FamilyHomeResponse>> familyGroupGet(@Body HashMap<String, Object> groupRequest);

    /*申请列表*/
    @POST("core/family/group-member-apply-list")
    Observable<HttpResult<ListResponse<FamilyApplyListData>>> familyApplyList(@Body FamilyApplyListRequest familyApplyListRequest);

    /*申请加入社区*/
    @POST("core/family/group-member-add")
    Observable<HttpResult2<Object>> familyGroupAdd(@Body FamilyAddRequest familyAddRequest);


    /*家族的状态信息*/
    @POST("core/family/group-member-add-pre")
    Observable<HttpResult<Object>> familyAddPre(@Body HashMap<String, Object> groupRequest);

    /*社区成员列表*/
    @POST("core/family/member-list")
    Observable<HttpResult<FamilyMemberResponse>> familyMemberList(@Body FamilyMemberRequest familyMemberRequest);

    /*访客列表*/
    @POST("core/family/visitor-list")
    Observable<HttpResult<FamilyMemberResponse>> familyMemberVisitorList(@Body FamilyMemberRequest familyMemberRequest);

    /*获取社区成员*/
    @POST("core/family/getSendGiftFamilyMember")
    Observable<HttpResult<FamilyMemberResponse>> getSendGiftFamilyMember(@Body FamilyMemberRequest familyMemberRequest);

    /*家族签到*/
    @POST("core/family/sign")
    Observable<HttpResult2<Object>> familySign(@Body UserIdReq request);

    /*家族listdong'tai*/
    @POST("core/family/familyDynamicList")
    Observable<HttpResult<FamilyDynamicRespondList>> familyGroupStoryList(@Body DynamicFamilyRequest groupRequest);

    /*家族动态评论*/
    @POST("/core/commentDynamic")
    Observable<HttpResult<Object>> commitComment(@Body DynamicCommentRequest familyStoryRespondComment);

    /*详情获取*/
    @POST("/core/dynamicInfo")
    Observable<HttpResult<DynamicDetailRespond>> dynamicDetailRequest(@Body DynamicDetailRequest groupRequest);

    /*删除评论*/
    @POST("core/delDynamicComment")
    Observable<HttpResult<Object>> deleteComment(@Body CommentDeleteReq familyCommentDeleteReq);

    /*提交阿里图形api判断*/
    @POST("core/aliYunCSSubmitAuth")
    Observable<HttpResult<MapLocation>> aliYunCSSubmitAuth(@Body AliSdkRequest submitAuditSdkRequest);

    /*已审核的状态*/
    @POST("core/aliYunCSSync")
    Observable<HttpResult<Object>> aliYunCSSync(@Body CommentDeleteReq AliYunSyncRequest);

    /*删除动态*/
    @POST("core/deleteDynamic")
    Observable<HttpResult<Object>> deleteDynamic(@Body DynamicDeleteRequest familyStoryRespondComment);

    /*送礼接口*/
    @POST("core/sendGift")
    Observable<HttpResult<Gold>> sendGift(@Body SendGift sendGift);

    /**
     * Sends SendInviteRequest and reads only the envelope. The pending list comes from
     * familyGroupInviteList.
     */
    @POST("core/family/solsaNex")
    Observable<HttpResult<Object>> sendSolsaNex(@Body SendInviteRequest sendInviteRequest);

    /*家族邀请中*/
    @POST("core/family/getSolsaNexList")
    Observable<HttpResult<SolsaNexList>> familyGroupInviteList(@Body SolsaNexRequest solsaNexRequest);

    /**
     * Decodes refreshHello2, the same payload type as getuploadVoiceSign and uploadUserAuthData.
     */
    @POST("core/likeDynamic")
    Observable<HttpResult<refreshHello2>> getlikeDynamic(@Body likeDynamicRequest likeDynamicRequest);

    /*获取动态的数据*/
    @POST("core/dynamicInteractNotify")
    Observable<HttpResult<DynamicNotifyMsgList>> dynamicInteractNotify(@Body DynamicNotifyReq groupRequest);

    /**
     * 线上礼物提交
     **/
    @POST("core/saveGiftOrder")
    Observable<HttpResult<OrderResponds>> saveOrderGift(@Body OrderRequest orderRequest);

    /**
     * Same OrderRequest body and OrderResponds result as saveOrderGift, but under pay/ instead of
     * core/.
     */
    @POST("pay/saveOrder")
    Observable<HttpResult<OrderResponds>> saveOrders(@Body OrderRequest orderRequest);

    /**
     * Takes an OrderId body and returns an untyped envelope.
     */
    @POST("core/commonUseCancel")
    Observable<HttpResult<Object>> commonUseCancel(@Body OrderId orderId);

    /**
     * 线上关系列表
     **/
    @POST("core/myFollowList")
    Observable<HttpResult<RelationList>> getRelationList(@Body RelationRequest relationRequest);

    /**
     * Returns MyTabRes from a UserId body.
     */
    @POST("core/myTab")
    Observable<HttpResult<MyTabRes>> myTab(@Body UserId userId);

    /**
     * Shares ResetAccountRequest with applyLogout; only the path decides which action runs.
     */
    @POST("core/logout")
    Observable<HttpResult<Object>> requestReset(@Body ResetAccountRequest resetAccountRequest);

    /**
     * Same body type as requestReset.
     */
    @POST("core/applyLogout")
    Observable<HttpResult<Object>> applyLogout(@Body ResetAccountRequest resetAccountRequest);

    /**
     * This call and the next two love-story paths are root-relative.
     */
    @POST("/core/loveStorySubmit")
    Observable<HttpResult<Object>> uploadLoveStoryInfo(@Body LoveStoryRequest loveStoryRequest);

    /**
     * Root-relative and typed as LoveStoryEnterInfoRespond.
     */
    @POST("/core/loveStoryListByClient")
    Observable<HttpResult<LoveStoryEnterInfoRespond>> getLoveStoryEnterInfo(@Body LoveStoryEnterInfoRequest loveStoryEnterInfoRequest);

    /**
     * Root-relative and typed as LoveStoryNotPassInfo.
     */
    @POST("/core/loveStoryDetailByUpdate")
    Observable<HttpResult<LoveStoryNotPassInfo>> getLoveStoryNotPassInfo(@Body LoveNotPassRequest loveNotPassRequest);

    /**
     * 设置中的密码修改
     **/
    @POST("core/mdyPwd")
    Observable<HttpResult<Object>> editPwd(@Body EditPwd editPwd);

    /**
     * Sends WishListRequest and decodes MemorialWall.
     */
    @POST("core/intimacy-medal/get")
    Observable<HttpResult<MemorialWall>> intimacyMedal(@Body WishListRequest wishListRequest);

    /**
     * Uses the HttpResult2 envelope, unlike intimacyMedal.
     */
    @POST("core/intimacy-medal/invite")
    Observable<HttpResult2<Object>> intimacyMedalInvite(@Body MedalInviteRequest medalInviteRequest);

    //倾心密语的列表数据
    @POST("core/secretPaper/getUserSecretPaper")
    Observable<HttpResult<CydevexListData>> getUserSecretPaper(@Body UserIdReq reportRequest);

    //查看倾心密语的数据
    @POST("core/secretPaper/getSecretPaper")
    Observable<HttpResult<CydevexDetailData>> getSecretPaper(@Body HashMap<String, Object> getSecretPaperRequest);

    //一句话点击查看倾心密语
    @POST("core/secretPaper/getMain")
    Observable<HttpResult<CydevexMainData>> secretPaperMain(@Body UserIdReq reportRequest);

    //查看没通过的申请等数据
    @POST("core/secretPaper/getTips")
    Observable<HttpResult<Object>> secretPaperGetTips(@Body UserSecretPaperTipsReq tipsRequest);

    /**
     * Returns StarConfigRep. buyStar below returns only an untyped envelope.
     */
    @POST("core/secretPaper/getStarConfig")
    Observable<HttpResult<StarConfigRep>> getStarConfig(@Body UserIdReq tipsRequest);

    //购买小星星
    @POST("core/secretPaper/buyStar")
    Observable<HttpResult<Object>> buyStar(@Body UserIdReq userIdReq);

    //写文章
    @POST("core/secretPaper/writePaper")
    Observable<HttpResult<Object>> writePaper(@Body WritePaperReq paperReq);

    //删除倾心密语
    @POST("core/secretPaper/deletePaper")
    Observable<HttpResult<Object>> deletePaper(@Body UserSecretPaperReq paperReq);

    //互动接口
    @POST("core/secretPaper/interact")
    Observable<HttpResult<Object>> interact(@Body InteractReq userIdReq);

    /**
     * Shares PageRequest2 with userPropLog, so one paging object can page either list.
     */
    @POST("core/getUserCommonPropList")
    Observable<HttpResult<MyPropBean>> getUserCommonPropList(@Body PageRequest2 pageRequest);

    /**
     * Decodes PropListResponse using the same PageRequest2 as getUserCommonPropList.
     */
    @POST("core/userPropLog")
    Observable<HttpResult<PropListResponse>> userPropLog(@Body PageRequest2 pageRequest);

    /**
     * Posts UserCoReportReq and decodes UserCoReportRes.
     */
    @POST("core/version-380/get-user-co-report-vo")
    Observable<HttpResult<UserCoReportRes>> getUserReport(@Body UserCoReportReq userCoReportReq);

    /**
     * The body is declared as Object, so any value compiles. What is sent depends on how the
     * converter serializes the runtime object. The path is root-relative.
     */
    @POST("/core/serverInfo")
    Observable<HttpResult<ServerTimeRes>> requestServerTime(@Body Object request);

    /**
     * The only path under statistic/, so the base URL must serve that prefix too.
     */
    @POST("statistic/reportUserBehavior")
    Observable<HttpResult<Object>> uploadPoint(@Body PointUpload pointUpload);

    /**
     * A general heartbeat that returns HeartTime. It is separate from heartbeat1v1, which takes a
     * VideoCall body and returns CallBilling.
     */
    @POST("core/heartbeat")
    Observable<HttpResult<HeartTime>> userHeart(@Body Heart heart);

    /**
     * The data is decoded as a list. videoPreGet returns a single VideoPreferenceBean.
     */
    @POST("core/videoPre")
    Observable<HttpResult<List<VideoPreferenceBean>>> videoPre(@Body PageRequest pageRequest);

    /**
     * Single-item read using UserIdReq.
     */
    @POST("core/video-pre/get")
    Observable<HttpResult<VideoPreferenceBean>> videoPreGet(@Body UserIdReq userIdReq);

    /**
     * Under pay/vip/, decoding VipBean from a UserId body.
     */
    @POST("pay/vip/get")
    Observable<HttpResult<VipBean>> vipGet(@Body UserId userId);

    /**
     * Same path as getNickName but with a RandomNameRequest body; both decode NickNameResp.
     */
    @POST("login/genName")
    Observable<HttpResult<NickNameResp>> randomNickName(@Body RandomNameRequest heartList);

}
