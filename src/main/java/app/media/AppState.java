/*
 * Keeps app-wide session, UI and call state in public static fields that other code reads and
 * writes directly through AppState, with no accessors and no locking. The static block sets
 * starting values; every field it leaves out starts at the Java default of false, 0 or null. The
 * boxed fields, the user id and the premium flag, get non-null values there, so unboxing them
 * works until null is assigned.
 */
package app.media;

public abstract class AppState {
    /** Preference keys of the signed-in user's IM signature, level and avatar level. */
    public static final String USER_IM_SIG = "user_im_sig";
    /**
     * USER_LEVEL and AVATAR_LEVEL carry the same text that the static block gives userLevelKey and
     * avatarLevelKey.
     */
    public static final String USER_LEVEL = "user_level";
    public static final String AVATAR_LEVEL = "avatar_level";

    public static boolean isLoggedIn;
    public static boolean isFirstLaunch;
    /**
     * versionCode and the other fields with no entry in the static block start at 0 or false;
     * strings left out there, such as lastTag or nickname, start null rather than empty.
     */
    public static int versionCode;
    public static int screenWidth;
    public static int fontSize;
    public static boolean isHostReady;
    public static boolean isNightMode;
    public static boolean isMuted;
    public static int pageType;
    public static boolean isFollowing;
    public static int retryCount;
    public static boolean isBgmPlaying;
    public static boolean isRefreshing;
    public static boolean isShowingHome;
    public static boolean isSelected;
    public static boolean isEnabled;
    public static boolean isVisible;
    public static boolean isMusicOn;
    public static boolean isVoiceOn;
    public static boolean isFirstTime;
    public static int lastPosition;
    public static String lastTag;
    public static boolean isChecked;
    public static boolean isReady;
    public static boolean isBanned;
    public static boolean isHdSupported;
    public static boolean isNetworkOk;
    public static boolean isPaused;
    public static boolean isTouchable;
    public static long lastSyncTime;
    public static long serverTimestamp;
    public static int levelCount;
    public static int rank;
    public static boolean isSubscribed;
    public static boolean isMinimized;
    public static boolean isAllowed;
    public static int count;
    public static boolean isOffline;
    public static int sequence;
    public static long startTime;
    public static boolean isDirty;
    public static boolean isAutoLogin;
    public static boolean isLocked;
    public static boolean isDownloading;
    public static boolean isCached;
    public static boolean isPendingRequest;
    public static long lastPollTime;
    public static boolean isRecording;
    public static boolean isShowGuide;
    public static boolean isFinished;
    public static boolean isHidden;
    public static boolean isCancelled;
    public static boolean isLoadingMore;
    public static long lastEnterTime;
    public static long lastExitTime;
    public static boolean isInitialized;
    public static boolean isTabVisible;
    public static int sortOrder;
    public static boolean isSilent;
    public static boolean isSwitching;
    public static int maxRetry;
    public static long expireTime;
    public static String sessionId;
    public static boolean isMarked;
    public static boolean isConfirmed;
    public static int bannerCount;
    public static int bannerIndex;
    public static String dressPathUi8;
    public static String dressPathUi7;
    public static boolean isDressReady;
    public static long lastBeatTime;
    public static long lastUpdateTime;

    public static int loginType;

    public static int pageSize;
    public static String deviceId;

    public static int lastRoomId;
    public static int currentTabIndex;
    public static int tabCount;
    public static boolean isAnimating;
    public static String openId;

    /**
     * A boxed Boolean set to false by the static block, so a read such as if (isPremium) throws
     * NullPointerException only after null has been assigned.
     */
    public static Boolean isPremium;
    /** The price per message of the room in progress; cleared when the room is left. */
    public static int smsPrice;
    /**
     * A boxed Long starting at 0L; compare it with equals or longValue, because == on two Long
     * objects compares references outside the small cached range.
     */
    public static Long userId;
    public static String nickname;
    public static String avatarUrl;
    public static String phoneNumber;
    public static String startPage;
    public static int newMessageCount;
    /**
     * Set in the static block to user_token and to the three preference key texts declared above.
     */
    public static String userTokenKey;
    public static String imSignKey;
    public static String userLevelKey;
    public static String avatarLevelKey;
    public static boolean isRegistered;
    public static boolean isWaiting;
    public static String pendingMessage;
    public static String lastError;
    public static String cachePath;
    public static int selectedIndex;
    public static int gender;
    /**
     * An int despite its name, so it is tested as a number, not as a boolean; it is 0 until
     * assigned.
     */
    public static int isAutoPlay;
    /** Nonzero stops the home user list from refreshing (MainItemFragment). */
    public static int isNullUser;

    /** Call state of the incoming-call handler (CallComing): the partner of the ringing call. */
    public static String callingUserId = "";
    /** 1 once the local user cancelled / refused, 2 after the matching toast showed, 0 otherwise. */
    public static int selfCancelState;
    public static int selfRefuseState;
    public static boolean incomingCallShowing;
    public static int callTimer;
    public static boolean callTimerStarted;
    public static boolean callInProgress;
    public static boolean hasCallMessage;

    static {
        AppState.isLoggedIn = false;
        // -1 here, and for selectedIndex below, keeps an unset value apart from index 0.
        AppState.lastRoomId = -1;
        AppState.currentTabIndex = -1;
        AppState.isFirstLaunch = true;
        AppState.userId = 0L;
        AppState.newMessageCount = 0;
        AppState.isDirty = false;
        AppState.isRegistered = false;
        AppState.isPremium = false;
        AppState.startPage = "home";
        AppState.pageSize = 1;
        AppState.isWaiting = false;
        AppState.userTokenKey = "user_token";
        AppState.imSignKey = "user_im_sig";
        AppState.userLevelKey = "user_level";
        AppState.avatarLevelKey = "avatar_level";
        // isFirstLaunch, isAutoLogin, isShowGuide and isTabVisible are the only flags this block
        // sets to true.
        AppState.isAutoLogin = true;
        AppState.isLocked = false;
        AppState.isDownloading = false;
        AppState.isCached = false;
        AppState.isPendingRequest = false;
        AppState.lastPollTime = 0L;
        AppState.isRecording = false;
        AppState.isShowGuide = true;
        AppState.isFinished = false;
        AppState.isHidden = false;
        AppState.isCancelled = false;
        AppState.isLoadingMore = false;
        AppState.lastEnterTime = 0L;
        AppState.lastExitTime = 0L;
        AppState.isInitialized = false;
        AppState.isTabVisible = true;
        // Strings set in this block start empty, not null, so length or equals calls on them need
        // no null check unless null is later assigned.
        AppState.pendingMessage = "";
        AppState.sortOrder = 0;
        AppState.isSilent = false;
        AppState.isSwitching = false;
        AppState.maxRetry = 0;
        AppState.lastError = "";
        AppState.expireTime = 0L;
        AppState.cachePath = "";
        AppState.sessionId = "";
        AppState.selectedIndex = -1;
        AppState.isMarked = false;
        AppState.isConfirmed = false;
        AppState.bannerCount = 0;
        AppState.bannerIndex = 0;
        // Both dress paths are relative, ending in ui8 and ui7; isDressReady starts false beside
        // them.
        AppState.dressPathUi8 = "server/public/dress/ui8";
        AppState.dressPathUi7 = "server/public/dress/ui7";
        AppState.isDressReady = false;
        AppState.lastBeatTime = 0L;
        AppState.lastUpdateTime = 0L;
    }


}
