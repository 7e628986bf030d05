/*
 * Holds home-screen state shared by its tabs in one lazily created instance: the tab fragments,
 * the last selected tab id, the notify interval and its Runnable, the page index, two age-filter
 * check states and a quick-call number, plus static tab title colours and sizes. Callers store
 * values through setters and read them back. getEmptyMsg builds the empty-page text from the
 * user's sex and the tab titles, and recycle returns most instance fields to their defaults.
 */
package zyxd.ycm.live.data;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;

import app.chat3.ServerConfig;

public class FHomeFraParentData {

    private static final String TAG = "HomeFraParentData_";
    private static FHomeFraParentData ourInstance;

    private List<Fragment> fragmentList;
    /**
     * Starts at 1, and recycle restores it to 1.
     */
    private int checkTabId = 1;             // 之前所在tab_id
    private int notifyIntervalTime = 60;    // 通知接口调用的间隔时间-默认60秒
    /**
     * Only stored here; posting it is up to the caller, while recycle removes it from
     * ActivityStack.mainHandler.
     */
    private Runnable notifyTask;
    private FHomePageIndex pageIndex;
    private int screenAgeCheckStateRecommend = 0;
    private int screenAgeCheckStateNewcomer = 0;
    private int quickCallVideoRandomNum = 3999;         // 一键聊天接口，返回的视频OK通话的随机数
    // tab 区域文字颜色，选中、未选中文字大小，以及选中指示器的颜色
    static {
        ServerConfig.appUiType.ordinal();
    }
    private static int tabTitleCheckBg = 0;            // 选中TAB 上方背景色
    private static String tabTitleColorMapCheck = "#e6000000";              // 选中TAB 上方字体颜色
    private static String tabTitleColorMapUnCheck = "#e6000000";
    private static String tabTitleIndicatorColor = "#FF1A5A";                // 选中TAB 指示器颜色
    private static Float tabTitleSizeMapCheck = 20f;                   // 选中TAB文字大小
    private static Float tabTitleSizeMapUnCheck = 16f;                 // 未选中TAB文字大小

    private FHomeFraParentData() {
    }

    /**
     * Creates the instance on a call that finds the field null and returns the stored one
     * otherwise.
     */
    public static FHomeFraParentData getInstance() {
        if (ourInstance == null) {
            synchronized (FHomeFraParentData.class) {
                ourInstance = new FHomeFraParentData();
            }
        }
        return ourInstance;
    }

    /**
     * Fragments keep their add order and the same fragment can be added twice; the list is created
     * on first use.
     */
    public void addFragment(Fragment fragment) {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        fragmentList.add(fragment);
    }

    public int getCheckTabId() {
        return checkTabId;
    }

    /**
     * A getMSex() of 1 selects 女嘉宾 and any other value 男嘉宾; the text names the current tab's title
     * from HomeTopIndexData and suggests the next tab's title.
     */
    public String getEmptyMsg(int tabId) {
        int userSex = CacheData.INSTANCE.getMSex();
        String sexWord = userSex == 1 ? "女嘉宾" : "男嘉宾";
        String currentTab = HomeTopIndexData.getInstance().getTitle(tabId);
        String nextTab = HomeTopIndexData.getInstance().getNextTabTitle(tabId);
        AppLog.logFlow(TAG + "获取空页面信息：" + tabId + "_" + currentTab + "_" + nextTab);
        return "还没有找到" + currentTab + "的" + sexWord + "哦，先看看" + nextTab + "吧~";
    }

    /**
     * Null before the first addFragment and after recycle or a non-empty resetFragmentList; the
     * list itself is returned, so a later clear also empties what the caller holds.
     */
    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public int getNotifyIntervalTime() {
        return notifyIntervalTime;
    }

    public Runnable getNotifyTask() {
        return notifyTask;
    }

    public FHomePageIndex getPageIndex() {
        return pageIndex;
    }

    public int getQuickCallVideoRandomNum() {
        return quickCallVideoRandomNum;
    }

    public int getScreenAgeCheckStateNewcomer() {
        return screenAgeCheckStateNewcomer;
    }

    public int getScreenAgeCheckStateRecommend() {
        return screenAgeCheckStateRecommend;
    }

    public static int getTabTitleCheckBg() {
        return tabTitleCheckBg;
    }

    public String getTabTitleColorCheck() {
        return tabTitleColorMapCheck;
    }

    public String getTabTitleColorUnCheck() {
        return tabTitleColorMapUnCheck;
    }

    public static String getTabTitleIndicatorColor() {
        return tabTitleIndicatorColor;
    }

    public Float getTabTitleSizeCheck() {
        return tabTitleSizeMapCheck;
    }

    public Float getTabTitleSizeUnCheck() {
        return tabTitleSizeMapUnCheck;
    }

    /**
     * Restores the instance fields to their defaults and cancels the notify task, but keeps
     * pageIndex and the static tab styles.
     */
    public void recycle() {
        checkTabId = 1;
        notifyIntervalTime = 60;
        screenAgeCheckStateRecommend = 0;
        screenAgeCheckStateNewcomer = 0;
        quickCallVideoRandomNum = 3999;
        if (notifyTask != null) {
            ActivityStack.mainHandler.removeCallbacks(notifyTask);
            notifyTask = null;
        }
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }
    }

    public void resetFragmentList() {
        // An empty list is left in place rather than nulled, so getFragmentList can still return
        // an empty list after this.
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
            fragmentList = null;
        }
    }

    public void setCheckTabId(int checkTabId) {
        this.checkTabId = checkTabId;
    }

    public void setNotifyIntervalTime(int notifyIntervalTime) {
        this.notifyIntervalTime = notifyIntervalTime;
    }

    /**
     * Setting a new task does not remove a previously stored one from the main handler.
     */
    public void setNotifyTask(Runnable notifyTask) {
        this.notifyTask = notifyTask;
    }

    public void setPageIndex(FHomePageIndex pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setQuickCallVideoRandomNum(int quickCallVideoRandomNum) {
        this.quickCallVideoRandomNum = quickCallVideoRandomNum;
    }

    public void setScreenAgeCheckStateNewcomer(int screenAgeCheckStateNewcomer) {
        this.screenAgeCheckStateNewcomer = screenAgeCheckStateNewcomer;
    }

    public void setScreenAgeCheckStateRecommend(int screenAgeCheckStateRecommend) {
        this.screenAgeCheckStateRecommend = screenAgeCheckStateRecommend;
    }
}
