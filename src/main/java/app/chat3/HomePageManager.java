package app.chat3;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import org.greenrobot.eventbus.EventBus;

import app.media.AppLog;
import app.media.AppState;
import call.VideoCallManager;
import app.model.GoToHomeIndexEvent;
import eventmodel.FinishHomeEvent;
import eventmodel.HomeMenuEvent;
import zyxd.ycm.live.data.FHomePageIndex;
import zyxd.ycm.live.ui.main.chat.ChatFragment;
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment;
import zyxd.ycm.live.ui.main.home.MainFragment;
import zyxd.ycm.live.ui.main.mine.MineFragment;
import zyxd.ycm.live.ui.main.video.VideoIndexFragment;
import zyxd.ycm.live.utils.FUtils;

/**
 * Home page (the five bottom tabs) helper: builds the tab pages and the bottom menu, switches tabs,
 * restarts a running call page and (re)starts the home page.
 */
public class HomePageManager {
    private static final String TAG = "HomePageManager_";
    private static final String[] MENU_TITLES = {"首页", "发现", "约会", "聊天", "我的"};
    /** Chat tab of the bottom menu, where the unread total shows. */
    private static final int CHAT_TAB = 3;

    private ViewPager2 viewPager;
    private LinearLayout bottomMenu;
    private int currentIndex;

    public void init(Activity activity) {
        AppLog.logFlow(TAG + "init " + activity.getLocalClassName());
        currentIndex = 0;
    }

    /** The five tab pages, in bottom menu order: home, discover, dating, chat, mine. */
    public void addFragmentList(FragmentActivity activity, ViewPager2 pager) {
        if (pager == null) return;
        viewPager = pager;
        pager.setUserInputEnabled(false);
        pager.setOffscreenPageLimit(MENU_TITLES.length);
        pager.setAdapter(new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 1:
                        return new DynamicFragment();
                    case 2:
                        return new VideoIndexFragment();
                    case CHAT_TAB:
                        return new ChatFragment();
                    case 4:
                        return new MineFragment();
                    default:
                        return new MainFragment();
                }
            }

            @Override
            public int getItemCount() {
                return MENU_TITLES.length;
            }
        });
    }

    /** One entry per tab in homePageBottomMenuParent; a click switches the pager to its tab. */
    public void initBottomMenuButton(Activity activity, ViewPager2 pager) {
        bottomMenu = activity.findViewById(R.id.homePageBottomMenuParent);
        if (bottomMenu == null) return;
        bottomMenu.removeAllViews();
        bottomMenu.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < MENU_TITLES.length; i++) {
            TextView item = new TextView(activity);
            item.setText(MENU_TITLES[i]);
            item.setGravity(Gravity.CENTER);
            final int index = i;
            item.setOnClickListener(v -> {
                EventBus.getDefault().post(new HomeMenuEvent(index, index == currentIndex));
                selectPage(index);
            });
            bottomMenu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        selectPage(currentIndex);
    }

    private void selectPage(int index) {
        if (index < 0 || index >= MENU_TITLES.length) return;
        currentIndex = index;
        AppState.loginType = index;
        if (viewPager != null) viewPager.setCurrentItem(index, false);
        if (bottomMenu == null) return;
        for (int i = 0; i < bottomMenu.getChildCount(); i++) {
            bottomMenu.getChildAt(i).setSelected(i == index);
        }
    }

    /** Shows the unread total on the chat tab (none when 0). */
    public void refreshMessageBadge(Activity activity, long unreadCount) {
        if (bottomMenu == null || bottomMenu.getChildCount() <= CHAT_TAB) return;
        TextView chat = (TextView) bottomMenu.getChildAt(CHAT_TAB);
        String title = MENU_TITLES[CHAT_TAB];
        chat.setText(unreadCount > 0 ? title + "(" + (unreadCount > 99 ? "99+" : unreadCount) + ")" : title);
    }

    /**
     * Switches the home page to the given tab: directly where this manager holds the pager, else by
     * GoToHomeIndexEvent to the home page that is open.
     */
    public void startBottomHomePage(int index) {
        AppLog.logFlow(TAG + "startBottomHomePage " + index);
        if (viewPager != null) {
            selectPage(index);
        } else {
            EventBus.getDefault().post(new GoToHomeIndexEvent(index));
        }
    }

    /** Recharge offer tips changed: the open tab pages reload on the next resume. */
    public void rechargeRemind(Activity activity) {
        AppLog.logFlow(TAG + "rechargeRemind");
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyItemChanged(currentIndex);
        }
    }

    public void updateDateOnResume(Activity activity) {
        HomeDialogs.showHomeDialog(activity);
        VideoFloatWindow.showFloatView(activity);
        showScrollScreen(activity, currentIndex == 1 || currentIndex == CHAT_TAB);
        restartCallPage(activity);
    }

    public void hideScrollScreen(Activity activity) {
        showScrollScreen(activity, false);
    }

    private void showScrollScreen(Activity activity, boolean show) {
        HorizontalScrollView scroll = activity.findViewById(R.id.screenScroll);
        if (scroll != null) FloatScreenBanner.loadBanner(activity, scroll, show);
    }

    public void onDestroy(Activity activity, ViewPager2 pager) {
        if (pager != null) pager.setAdapter(null);
        viewPager = null;
        bottomMenu = null;
    }

    public void retentionUser(Activity activity, CallbackInt callback) {
        FUtils.retentionUser(activity, callback);
    }

    /** The home tab's list changed; the tab pages draw their own backgrounds for it. */
    public void updatePgeBg(Activity activity, FHomePageIndex pageIndex) {
        AppLog.logFlow(TAG + "updatePgeBg " + pageIndex);
    }

    /** Finishes the home page that is open, then starts the given one. */
    public void startExistHomePage(Activity activity, Intent intent) {
        AppLog.logFlow(TAG + "startExistHomePage");
        EventBus.getDefault().post(new FinishHomeEvent());
        activity.startActivity(intent);
    }

    /**
     * Reopens the call page that was running when the app went away (none while the floating
     * window stands for it): VideoCallManager knows the call and its side.
     */
    public void restartCallPage(Activity activity) {
        if (!AppState.isEnabled || AppState.isPaused) return;
        AppLog.logFlow(TAG + "restartCallPage");
        VideoCallManager.resumeCallPage();
    }
}
