/*
 * Shows a filter picker over an activity for filter type 1 or 3. It lists SiftInfo entries in rows
 * of four and returns the ids of the picked entries through a callback. Picks are tracked as list
 * positions in the static selected list, where position 0 is the no-limit choice. show loads the
 * saved list of the current type into it, taps edit it, confirm commits it back and close leaves
 * the saved list unchanged. Confirm also advances a per-type state counter and sets a changed flag
 * that is read once.
 */
package app.chat3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.SiftInfo;
import com.jaltavel.baselibrary.callback.CallbackThreeParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.AppUtil2;
import app.media.AppLog;
import zyxd.ycm.live.data.HomeTopIndexData;
import zyxd.ycm.live.utils.AppUtil;

public abstract class SiftDialog {
    /**
     * Per-type counter passed to the callback: 0 until a confirm that changes something, then 1,
     * then 2 on every later confirm.
     */
    private static int stateType1;
    private static int stateType3;
    /**
     * Set by commitSelection and cleared when read by consumeChangedType1 or consumeChangedType3.
     */
    private static boolean changedType1;
    private static boolean changedType3;
    /**
     * Committed positions per type; each is seeded with [0] the first time that type is shown.
     */
    private static final CopyOnWriteArrayList savedType1 = new CopyOnWriteArrayList();
    private static final CopyOnWriteArrayList savedType3 = new CopyOnWriteArrayList();
    /**
     * Taken from HomeTabObjectList.getC(). When true, several positions can be picked together and
     * the siftCheckState title is shown.
     */
    private static boolean showCheckState;
    /**
     * An empty list here means the data was requested but has not been filled in, and show then
     * returns without drawing.
     */
    private static List siftList;
    private static int contentHeight;//ScrollView弹出的高度
    private static int maxHeight;//最大的模块高度
    /**
     * Only 1 and 3 have saved lists. For any other value show opens with nothing selected, and
     * confirm neither saves nor calls back.
     */
    private static int siftType = 1;
    /**
     * Working positions for the open overlay. setSiftType replaces its contents and
     * commitSelection empties it.
     */
    private static final CopyOnWriteArrayList selected = new CopyOnWriteArrayList();

    /**
     * Returning true swallows touches on the overlay background so they do not reach the activity
     * underneath.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Position 0, or any tap in single-select mode, replaces the whole selection and rebuilds the
     * grid. In multi-select a tap adds the position; if no-limit was selected, it is removed and
     * the grid rebuilt so it shows unchecked. Otherwise only the tapped cell is restyled. Example:
     * from [0], tapping 2 gives [2], then tapping 3 gives [2, 3].
     */
    private static void onItemSelected(Activity activity, LinearLayout LlParent, View ivBg, View ivBgNullNull, TextView info, int position) {
        if (position == 0 || !showCheckState) { //单选
            selected.clear();
            selected.add(position);
            rebuildItems(activity, LlParent);
        } else {
            if (!selected.contains(0)) { //不包含0 肯定会有其他值
                selected.add(position);
                setItemChecked(activity, LlParent, ivBg, ivBgNullNull, info, position);
            } else {
                removeSelected(0);
                selected.add(position);
                rebuildItems(activity, LlParent);
            }
        }
    }

    /**
     * Removes all rows, then inflates one row per four entries and binds only slots that have
     * data. Example: 6 entries give two rows, the second binding positions 4 and 5 into slots 1
     * and 2.
     */
    private static void rebuildItems(Activity activity, LinearLayout LlParent) {
        int item4CountInOne = 4;
        int size = siftList.size();
        LlParent.removeAllViews();
        List<SiftInfo> finalData = new ArrayList(siftList);

        for (int i = 0; i < size; i++) {
            if (i % item4CountInOne == 0) {
                View item = View.inflate(activity, R.layout.fjsl_tag_view_two, null);
                bindItem(activity, LlParent, item.findViewById(R.id.siftItemParent1), i, finalData);
                if (i + 1 < size)
                    bindItem(activity, LlParent, item.findViewById(R.id.siftItemParent2), i + 1, finalData);
                if (i + 2 < size)
                    bindItem(activity, LlParent, item.findViewById(R.id.siftItemParent3), i + 2, finalData);
                if (i + 3 < size)
                    bindItem(activity, LlParent, item.findViewById(R.id.siftItemParent4), i + 3, finalData);
                LlParent.addView(item);
            }
        }
    }

    /**
     * Makes the slot visible, shows getB() as its label and styles it by whether its position is
     * in selected.
     */
    private static void bindItem(Activity activity, LinearLayout LlParent, LinearLayout item, int currentPosition, List<SiftInfo> finalData) {
        item.setVisibility(View.VISIBLE);
        View ivBg = item.findViewById(R.id.siftContentBg);
        View ivBgNull = item.findViewById(R.id.siftContentUnCheckBg);
        TextView title = item.findViewById(R.id.siftContent);
        title.setText(finalData.get(currentPosition).getB());
        if (selected.contains(currentPosition)) {
            setItemChecked(activity, LlParent, ivBg, ivBgNull, title, currentPosition);
        } else {
            setItemUnchecked(activity, LlParent, ivBg, ivBgNull, title, currentPosition);
        }
    }

    /**
     * In a checked cell the visible checked background is the tap target, so the next tap
     * deselects it.
     */
    private static void setItemChecked(Activity activity, LinearLayout LlParent, View ivBg, View ivBgNull, TextView info, int position) {
        info.setTextColor(activity.getColor(R.color.main_color));
        ivBg.setVisibility(View.VISIBLE);
        ivBgNull.setVisibility(View.GONE);
        ivBg.setOnClickListener(v -> onItemDeselected(position, activity, LlParent, ivBg, ivBgNull, info, v));
    }

    /**
     * In an unchecked cell the unchecked background is the tap target, so the next tap selects it.
     */
    private static void setItemUnchecked(Activity activity, LinearLayout LlParent, View ivBg, View ivBgNull, TextView info, int position) {
        ivBg.setVisibility(View.GONE);
        ivBgNull.setVisibility(View.VISIBLE);
        info.setTextColor(activity.getColor(R.color.color_9C9C9C));
        ivBgNull.setOnClickListener(v -> onItemTap(activity, LlParent, ivBg, ivBgNull, info, position, v));
    }

    private static void onConfirmClick(Activity activity, View dialog, CallbackThreeParams callback, View v) {
        // The commit inside dismissDialog must run before notifyCallback, which reads the changed
        // flag and saved list it writes.
        dismissDialog(activity, dialog, 1);
        notifyCallback(callback);

        AppUtil.trackEvent(activity, "click_SureBT_Male_InExpectBox");
    }

    /**
     * Type 0 only removes the overlay and leaves the saved lists unchanged; any other type also
     * commits selected.
     */
    private static void dismissDialog(Activity activity, View dialog, int type) {
        ViewGroup viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // 从父布局中移除
        if (viewGroup != null)
            viewGroup.removeView(dialog);
        if (type == 0) return;
        commitSelection();
    }

    /**
     * The last remaining position is not simply removed. Removing a lone 0 is ignored, and
     * removing any other lone position falls back to [0] with a rebuild. With more than one
     * selected, the position is dropped and only this cell is restyled.
     */
    private static void onItemDeselected(int position, Activity activity, LinearLayout LlParent, View ivBg, View ivBgNull, TextView info, View v) {
        if (selected.size() == 1) {
            if (position == 0) return;
            selected.clear();
            selected.add(0); //到这里应该显示不限
            rebuildItems(activity, LlParent);
        } else {
            removeSelected(position);
            setItemUnchecked(activity, LlParent, ivBg, ivBgNull, info, position);
        }
    }

    /**
     * CopyOnWriteArrayList.remove(int) removes by index, so entries are located by comparing
     * values and then removed by their index.
     */
    private static void removeSelected(int int2) {
        if (selected.contains(int2)) {
            for (int i = 0; i < selected.size(); i++) {
                if (((int) selected.get(i)) == int2) {
                    selected.remove(i);
                }
            }
        }
    }

    /**
     * The changed flag must be computed before the saved list is overwritten, because it compares
     * the old saved list with selected.
     */
    private static void commitSelection() {
        switch (siftType) {
            case 1:
                CopyOnWriteArrayList list1 = savedType1;
                changedType1 = isSelectionChanged(list1);
                list1.clear();
                if (selected.size() > 0)
                    list1.addAll(selected);
                break;
            case 3:
                CopyOnWriteArrayList list3 = savedType3;
                changedType3 = isSelectionChanged(list3);
                list3.clear();
                if (selected.size() > 0)
                    list3.addAll(selected);
                break;
        }

        // selected is emptied after every commit, including for types other than 1 and 3.
        selected.clear();
    }

    /**
     * A null argument leaves siftList as it was, which is the empty list set by ensureData.
     */
    private static void onTabLoaded(HomeTabObjectList homeTabObjectList) {
        if (homeTabObjectList != null) {
            showCheckState = homeTabObjectList.getC();
            siftList = homeTabObjectList.getB();
        }
    }

    /**
     * Maps positions to SiftInfo.getA() ids and drops positions beyond the current list. Example:
     * saved [0, 5] with 4 entries gives only the id of entry 0. Returns null when nothing is saved
     * or the list is null or empty.
     */
    private static List toSiftIds(CopyOnWriteArrayList data) {
        if (data.size() > 0 && siftList != null && siftList.size() != 0) {
            int from = siftList.size(); //只取范围内的位置
            List intList = new ArrayList();
            for (Object o : data) {
                int i = ((int) o);
                if (i < from) {
                    intList.add(((SiftInfo) siftList.get(i)).getA());
                }
            }
            return intList;
        }
        return null;
    }

    /**
     * 此次取到的数据 确定一下 是否和以前一致
     */
    private static boolean isSelectionChanged(CopyOnWriteArrayList savedType) {
        //尚未开启时只选了不限(0)，视为没有改变
        if (siftType == 1 && stateType1 == 0 && selected.size() == 1 && ((int) selected.get(0)) == 0) {
            return false;
        }
        if (siftType == 3 && stateType3 == 0 && selected.size() == 1 && ((int) selected.get(0)) == 0) {
            return false;
        }
        // Order is ignored: counts are compared first, then each selected position is looked up in
        // the saved list. Example: saved [1, 2] with selected [2, 1] gives false, while selected
        // [1] gives true.
        if (savedType.size() != selected.size()) {//数量不相等 则有变化
            AppLog.logFlow("当前筛选有变化");
            return true;
        } else {
            if (selected.size() > 0) {

                for (Object i : selected) {
                    if (!savedType.contains(((int) i))) {
                        AppLog.logFlow("当前筛选有变化");
                        return true;//有一个不想等，则有变化
                    }
                }
            }
        }
        return false;//以前的等于现在的
    }

    /**
     * 布局完成后获取ScrollView弹出的总高度，超出屏幕一半时限制高度，然后播放弹出动画
     */
    private static void getContentTotalHeight(Activity activity, FrameLayout bottom, ScrollView scrollView) {
        bottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除布局完成监听器，避免回调多次
                bottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // contentHeight keeps the height before clamping and is reused by later shows and
                // as the slide distance. Example: a 2000 px screen gives maxHeight 1000, so 1300
                // px of content clamps the scroll view to 1000.
                contentHeight = bottom.getMeasuredHeight();
                maxHeight = AppUtil2.getScreenHeight(activity) / 2;
                if (contentHeight > maxHeight) {//出现滚动条的时候
                    setScrollHeight(scrollView, maxHeight);
                }
                slideIn(bottom);
            }
        });
    }

    private static void setScrollHeight(ScrollView scrollView, int maxHeight) {
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = maxHeight;
        scrollView.setLayoutParams(layoutParams);
    }

    private static void slideIn(FrameLayout bottom) {
        // Starts the panel shifted up by its full measured height and moves it down into place
        // over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -contentHeight, 0);
        animation.setDuration(500);
        bottom.startAnimation(animation);
    }

    /**
     * setSiftType runs before the activity and data checks, so selected is reset even when nothing
     * is shown.
     */
    public static void show(Activity activity,int type,CallbackThreeParams callback) {
        ensureData();
        setSiftType(type);
        if (activity == null || activity.isFinishing()) return;
        // On the very first call ensureData has just set an empty list, so nothing shows unless
        // the HomeTopIndexData callback has already filled it.
        if(siftList == null ||siftList.size() <= 0){
            AppLog.logFlow("点击筛选年龄 data null");
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View dialog = inflater.inflate(R.layout.fjsl_dialog_sift_view, null);
        dialog.findViewById(R.id.siftParent).setOnTouchListener((view, event) -> consumeTouch(view, event));
        TextView title = dialog.findViewById(R.id.siftCheckState);
        if (showCheckState) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        LinearLayout LlContent = dialog.findViewById(R.id.siftContentParent);
        rebuildItems(activity,LlContent);
        RelativeLayout LlClose = dialog.findViewById(R.id.siftClose);
        LlClose.setOnClickListener(v -> onCloseClick(activity, dialog, v));
        TextView confirm = dialog.findViewById(R.id.siftConfirm);
        confirm.setOnClickListener(v -> onConfirmClick(activity, dialog, callback, v));
        // Added over the whole content area; dismissDialog later removes it from
        // android.R.id.content.
        activity.addContentView(dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout bottom = dialog.findViewById(R.id.siftContentBg);//跳出来的区域
        ScrollView scrollView = dialog.findViewById(R.id.siftScroll);
        // Later shows reuse the first measurement: the clamp is applied directly and the panel
        // slides in without waiting for layout.
        if (maxHeight > 0 && contentHeight > maxHeight) { //不是第一次进来 已经超出
            setScrollHeight(scrollView, maxHeight);
        }
        if (contentHeight == 0) {//是第一次进来
            getContentTotalHeight(activity,bottom,scrollView);
        } else {
            slideIn(bottom);
        }
    }

    /**
     * For types 1 and 3 the saved list, seeded with [0] if empty, is copied into selected, so each
     * show starts from the last confirmed choice.
     */
    private static void  setSiftType(int value) {
        siftType = value;
        selected.clear();
        if (value == 1) {
            CopyOnWriteArrayList list1 = savedType1;
            if (list1.size() <= 0) {//说明是第一次进来 从来没有什么数据
                list1.add(0); //默认不限，0 表示不限
            }
            selected.addAll(list1);
        } else if (value == 3) {
            CopyOnWriteArrayList list3 = savedType3;
            if (list3.size() <= 0) {//说明是第一次进来 从来没有什么数据
                list3.add(0); //默认不限，0 表示不限
            }
            selected.addAll(list3);
        }
    }

    /**
     * Dropping siftList makes the next show request the data again; the changed flags and cached
     * heights are kept.
     */
    public static void reset() {
        siftType = 1;
        stateType1 = 0;
        stateType3 = 0;
        if(siftList != null){
            siftList.clear();
            siftList = null;
        }
        selected.clear();
        savedType1.clear();
        savedType3.clear();
    }

    /**
     * State moves from 1 to 2 on every confirm, from 0 to 1 only when the commit found a change,
     * and 2 stays 2. Example: a confirm with a change sends 1, and the next confirm sends 2
     * whatever was picked.
     */
    private static void notifyCallback(CallbackThreeParams callback) {
        switch (siftType) {
            case 1:
                if (stateType1 == 1) stateType1 = 2;
                else if (stateType1 == 0) if (changedType1) stateType1 = 1;
                callback.onBack(toSiftIds(savedType1), stateType1, siftType);
                break;
            case 3:
                if (stateType3 == 1) stateType3 = 2;
                else if (stateType3 == 0) if (changedType3) stateType3 = 1;
                callback.onBack(toSiftIds(savedType3), stateType3, siftType);
                break;
        }
    }

    /**
     * Closing skips commitSelection, so the edits left in selected are discarded when the next
     * show calls setSiftType.
     */
    private static void onCloseClick(Activity activity, View dialog, View v) {
        dismissDialog(activity, dialog, 0);
    }

    /**
     * The empty list is set before the request so later calls return at once instead of requesting
     * again; onTabLoaded replaces it when the data arrives.
     */
    private static void ensureData() {
        if (siftList != null) {
            return;
        }
        siftList = new ArrayList<>();

        HomeTopIndexData.getInstance().getHomeTab(SiftDialog::onTabLoaded);

    }
    private static void onItemTap(Activity activity, LinearLayout dialog, View ivBg, View ivBgNull, TextView info, int position, View v) {
        onItemSelected(activity, dialog, ivBg, ivBgNull, info, position);
    }

    /**
     * 是否触发过改变，读取后重置
     */
    public static boolean consumeChangedType1() {
        // Returns true once after a confirm that changed type 1, then false until the next such
        // confirm.
        if (changedType1) {
            changedType1 = false;
            return true;
        }
        return false;
    }
    /**
     * 是否触发过改变，读取后重置
     */
    public static boolean consumeChangedType3() {
        // Returns true once after a confirm that changed type 3, then false until the next such
        // confirm.
        if (changedType3) {
            changedType3 = false;
            return true;
        }
        return false;
    }

}
