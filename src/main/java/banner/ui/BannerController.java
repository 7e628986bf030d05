/*
 * Splits a flat list into pages of pageSize items, shows each page as a BannerFragment in a
 * ViewPager2, and draws one dot per page. show() runs the steps in a fixed order: splitPages fills
 * pages, setupIndicators builds the dots, a page-change callback is registered, setupAdapter adds
 * looping copies and sets pageCount, and scheduleAutoScroll starts a 3-second timer on
 * ActivityStack.mainHandler. currentIndex, pageCount and autoScrollTask are shared by the
 * callback, the timer and the scroll helpers. A lifecycle observer cancels the timer when the
 * activity is destroyed.
 */
package banner.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.ViewPager2;

import com.fjshanlian.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.FragmentListAdapter;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import zyxd.ycm.live.banner.BannerFragment;
import zyxd.ycm.live.banner.BannerView;

// 一个高复用性的banner控制组件
// 适用：一个banner，多个item
public class BannerController {
    
    /**
     * A list of lists: each inner list holds the items of one page.
     */
    private ArrayList pages; // 分页结果
    private List indicators;    // 小点容器
    /**
     * Holds the last selected adapter position, counting the padding copies, not a dot index.
     */
    private int currentIndex = 0;// 当前页数
    /**
     * Number of fragments in the adapter, including the two padding copies, so 3 real pages give
     * 5. It is set by setupAdapter.
     */
    private int pageCount = 0;
    /**
     * Two real pages plus their two copies give 4 positions. Below that, the pager neither loops
     * nor auto-scrolls.
     */
    private final int minPageCount = 4;

    /**
     * The single pending auto-scroll runnable; null means nothing is scheduled.
     */
    private Runnable autoScrollTask;

    // 自动滚动轮播图，少于4页时不启用
    private void scheduleAutoScroll(ViewPager2 viewPager2) {
        // With fewer than four positions (one real page), any pending task is removed and cleared,
        // so no scrolling continues.
        if (pageCount < minPageCount) {
            if (autoScrollTask != null) {
                ActivityStack.mainHandler.removeCallbacks(autoScrollTask);
                autoScrollTask = null;
            }
            return;
        }
        // Already scheduled, so a second call must not start a second chain of posts.
        if (autoScrollTask != null) return;

        // The task calls scrollToNext, which posts this same runnable again, so one post starts a
        // repeating 3-second chain.
        autoScrollTask = () -> {
            scrollToNext(viewPager2);
        };
        ActivityStack.mainHandler.postDelayed(autoScrollTask, 3000L);
    }


    private void setupIndicators(FragmentActivity activity, BannerView bannerView) {


        // 这个是分页的容器
        LinearLayout circleIndicatorInner = bannerView.getCircleContainer();
        // Dots appear only with more than one page. A single page hides the container and leaves
        // indicators unassigned, so updateIndicators later returns early.
        if (pages != null && pages.size() > 1) {
            circleIndicatorInner.setVisibility(View.VISIBLE);
        } else {
            circleIndicatorInner.setVisibility(View.GONE);
            return;
        }
        // This local shadows the field and counts real pages only, without the padding copies.
        int pageCount = pages.size();
        indicators = new ArrayList(pageCount);
        for (int i = 0; i < pageCount; i++) {
            TextView textView = new TextView(activity);
            // Each dot starts unselected at 5x5 dp; updateIndicators widens the selected one to 11
            // dp.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(AppUtil2.dpToPxApp(5f), AppUtil2.dpToPxApp(5f));
            textView.setLayoutParams(lp);

            // The margins are set after setLayoutParams, which still works because the view keeps
            // this same lp object.
            lp.setMargins(AppUtil2.dpToPxApp(5f), AppUtil2.dpToPxApp(4f), AppUtil2.dpToPxApp(5f), 0);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setBackgroundResource(R.drawable.fjsl_banner_view_unselect_bg);

            indicators.add(textView);
            circleIndicatorInner.addView(textView);
        }
    }

    /**
     * Flushes a page when it already holds pageSize items, before adding the next item, then adds
     * the last partial page. Example: 5 items with pageSize 2 give [a,b], [c,d], [e]. An empty
     * dataList gives an empty pages list.
     */
    private void splitPages(ArrayList dataList, int pageSize) {
        pages = new ArrayList<>();
        ArrayList page = null;
        for (Object item : dataList) {
            if (page == null) {
                page = new ArrayList();
            }
            if (page.size() >= pageSize) {
                pages.add(page);
                page = new ArrayList();
            }
            page.add(item);
        }
        if (page != null && page.size() > 0) {
            pages.add(page);
        }
    }

    // 设置适配器
    private void setupAdapter(FragmentActivity activity, ViewPager2 viewPager2, int index, BannerItemListener bannerItemListener) {

        List fragmentList = new ArrayList<>();

        // Starts at -1 so the first increment yields 0, the first page's position.
        int count = -1;

        ArrayList firstItem = null;
        ArrayList lastItem = null;
        for (ArrayList items : (ArrayList<ArrayList>) pages) {
            count++;
            BannerFragment BannerFragment = new BannerFragment(activity, items, count, index, bannerItemListener);

            if (count == 0) {
                firstItem = items;
            }
            if (count == pages.size() - 1) {
                lastItem = items;
            }
            fragmentList.add(BannerFragment);
        }
        // Both copies are built with count left at the last page position after the loop. If pages
        // is empty, they get null lists and count -1, but they are not added.
        BannerFragment addFirst = new BannerFragment(activity, firstItem, count, index, bannerItemListener);
        BannerFragment addLast = new BannerFragment(activity, lastItem, count, index, bannerItemListener);

        // 首尾各补一页，用于循环滚动
        if (fragmentList.size() > 1) {
            fragmentList.add(0, addLast);
            fragmentList.add(addFirst);
        }

        pageCount = fragmentList.size();

        FragmentListAdapter adapterV2 = new FragmentListAdapter(activity, fragmentList);
        viewPager2.setAdapter(adapterV2);
        // 设置可以触摸滑动
        viewPager2.setUserInputEnabled(true);
        // 限制屏幕缓存
        viewPager2.setOffscreenPageLimit(4);
        // 设置起点
        viewPager2.setCurrentItem(1);

    }

    /**
     * Advances one position from currentIndex with animation and posts the timer again. It needs
     * no end check, because once the pager is idle on the trailing copy, the scroll-state callback
     * jumps back to position 1.
     */
    private void scrollToNext(ViewPager2 viewPager2) {
        if ((viewPager2 == null) || (pages == null)) {
            return;
        }
        viewPager2.setCurrentItem(currentIndex + 1, true);
        if (autoScrollTask != null) {
            ActivityStack.mainHandler.postDelayed(autoScrollTask, 3000L);
        }
    }

    private void addPageChangeListener(ViewPager2 viewPager2) {
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // When idle on a padding copy, jumps without animation to the real page it
                // mirrors; needs four or more positions.
                if (pageCount >= minPageCount && state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Example with 5 positions: idle at 0 jumps to 3, and idle at 4 jumps to 1.
                    // These silent jumps also trigger onPageSelected.
                    if (currentIndex == 0) {
                        viewPager2.setCurrentItem(pageCount - 2, false);
                    } else if (currentIndex == pageCount - 1) {
                        viewPager2.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                AppLog.logPrint("当前顶部首页点击，选中位置：" + currentIndex + "_" + position);
                
                // Removing and then posting restarts the 3-second countdown on every selection,
                // swipe or auto scroll alike, so at most one task stays pending.
                if (pageCount >= minPageCount) {
                    if (autoScrollTask != null) {
                        ActivityStack.mainHandler.removeCallbacks(autoScrollTask);
                        ActivityStack.mainHandler.postDelayed(autoScrollTask, 3000L);
                    }
                    // Moving from the last real page onto the trailing copy lights dot 0, because
                    // that copy mirrors the first page. Example with 5 positions: 3 to 4 lights
                    // dot 0.
                    if (currentIndex == pageCount - 2 && position == pageCount - 1) {
                        updateIndicators(0);
                        currentIndex = position;
                    } else if (currentIndex == 1 && position == 0) {
                        updateIndicators(pageCount - 3);
                        currentIndex = position;
                    } else {
                        // Otherwise the dot index is the position minus one, so position 2 lights
                        // dot 1. The silent jumps to 3 or 1 also land here and light the matching
                        // dot.
                        currentIndex = position;
                        updateIndicators(currentIndex - 1);
                    }
                } else {
                    // With one page there are no dots, so updateIndicators returns at once.
                    updateIndicators(currentIndex);
                }
            }
        });
    }

    /**
     * Marks the dot at index as selected (select background, 11x5 dp) and resets every other dot
     * to 5x5 dp. An out-of-range index leaves all dots unselected.
     */
    private void updateIndicators(int index) {
        if (indicators == null || indicators.size() == 0) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            TextView indicator = (TextView) indicators.get(i);
            if (i == index) {
                indicator.setBackgroundResource(R.drawable.fjsl_banner_view_select_bg);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
                lp.width = AppUtil2.dpToPxApp(11f);
                lp.height = AppUtil2.dpToPxApp(5f);
                indicator.setLayoutParams(lp);
            } else {
                indicator.setBackgroundResource(R.drawable.fjsl_banner_view_unselect_bg);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
                lp.width = AppUtil2.dpToPxApp(5f);
                lp.height = AppUtil2.dpToPxApp(5f);
                indicator.setLayoutParams(lp);
            }
        }
    }

    /**
     * @param index        第几个组件
     * @param content      使用的内容
     * @param pageSize     一页的数量
     * @param itemListener 点击传递组件
     */
    public void show(FragmentActivity activity,
                     BannerView bannerView,
                     int index,
                     ArrayList content,
                     ViewPager2 viewPager2,
                     int pageSize,
                     BannerItemListener itemListener) {
        // Order matters: setupIndicators reads pages, and scheduleAutoScroll checks the pageCount
        // that setupAdapter sets.
        splitPages(content, pageSize);
        setupIndicators(activity, bannerView);

        addPageChangeListener(viewPager2);

        setupAdapter(activity, viewPager2, index, itemListener);

        scheduleAutoScroll(viewPager2);
        // Stops the main handler from posting the task again, and from holding on to the pager,
        // once the activity is destroyed.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && autoScrollTask != null) {
                ActivityStack.mainHandler.removeCallbacks(autoScrollTask);
                autoScrollTask = null;
            }
        });
        AppLog.logPrint("计算的当前总页数：" + pages.size());

    }

}
