/*
 * Builds a dialog for picking an age, with five generation rows labelled 00后 to 60后. init inflates
 * the layout and calls addAgeRows, which works out spacing; for each row, buildAges turns a
 * decade's start year into sorted ages, and addAgeItems lays them out four per line as clickable
 * TextViews. A click runs resetSelection and then selectAge, so only one age is highlighted at a
 * time, and the chosen number goes to the inherited callback. The fields hold sizes computed once
 * in addAgeRows and a weak link to the highlighted item.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.view.MyBaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.AppUtil2;
import app.media.DeviceInfo;

import zyxd.ycm.live.utils.CornerViewUtil;

public class DialogAgeView extends MyBaseDialog {
    /**
     * Weak link to the highlighted age TextView; null when nothing is selected, in which case
     * resetSelection returns at once.
     */
    private WeakReference selectedViewRef;      // 选中的年份
    /**
     * Set in addAgeRows before any row is built; used as the left margin of the second, third and
     * fourth age in each line.
     */
    private int itemSpacing = 0; // 四个年份布局的间隔
    /**
     * Bottom margin in pixels (20dp) between lines of ages.
     */
    private int rowSpacing = 0; // 上下间隔
    /**
     * 1dp in pixels, used as the stroke width in both the selected and the unselected item style.
     */
    private int borderWidth = 0; // 边框

    public DialogAgeView(Activity activity) {
        super(activity);
        init(activity);
    }

    public void init(Activity activity) {
        View rootView = View.inflate(activity, R.layout.fjsl_dialog_birthday_view_one, null);
        cacheContentView(rootView);
        initClose(rootView, R.id.ageClose);
        LinearLayout linearLayout = rootView.findViewById(R.id.ageParentView);
        addAgeRows(activity, linearLayout);
        rootView.findViewById(R.id.ageViewBg).setOnClickListener(this::onCloseClick);
        addView(rootView);
    }

    /**
     * 构建年龄
     *
     * @param current 当前的年
     * @param start   开始遍历的出生年份
     */
    private List buildAges(int current, int start) {
        // Collects ages from current-start downward, one per year, stopping after 10 entries or
        // before an age under 18, then sorts them ascending. Example: current 2024 and start 2000
        // give 24..18 (7 ages), sorted to 18..24; start 1990 gives 34..25 (10 ages), sorted to
        // 25..34. If current-start is under 18, the list is empty.
        List data = new ArrayList();
        int count = 0;
        while (count < 10) {
            int age = current - start;
            if (age < 18) {
                break;
            }
            data.add(age);
            start++;
            count++;
        }
        Collections.sort(data);
        return data;
    }

    /**
     * 点击了背景，关闭弹窗
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 点击了年龄
     */
    private void onAgeSelected(TextView childView, View parentView) {
        // The old highlight is restored before the new one is applied, so two items are never
        // highlighted together.
        resetSelection();
        selectAge(childView);
    }

    /**
     * 添加所有的行
     */
    private void addAgeRows(Activity activity, LinearLayout linearLayout) {
        // The current year, parsed from the formatted "yyyy" date, is the reference year for every
        // age.
        int year = AppUtil2.parseIntSafe(DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy"));
        String[] titles = {"00后", "90后", "80后", "70后", "60后"};
        int screenWidth = DeviceInfo.getCachedScreenWidth(activity);
        // Item width is the screen width minus 71dp and 50dp, and a twelfth of it becomes the gap
        // between ages. Example: a 1080px screen at density 3 gives 1080 - 363 = 717, so
        // itemSpacing = 59px.
        int reduceWidth = AppUtil2.dpToPxCtx(activity, 71.0F) + AppUtil2.dpToPxCtx(activity, 50.0F);
        int itemWidth = screenWidth - reduceWidth;
        itemSpacing = itemWidth / 12;
        rowSpacing = AppUtil2.dpToPxCtx(activity, 20);
        borderWidth = AppUtil2.dpToPxCtx(activity, 1);
        // Five rows, one per title; the same index picks the start year in addAgeRow, so the
        // titles and the case order must stay aligned.
        for (int index = 0; index < 5; index++) {
            View rowView = View.inflate(activity, R.layout.fjsl_dialog_birthday_item_view_one, null);
            TextView itemTitle = rowView.findViewById(R.id.ageItemTitle);
            LinearLayout itemContainer = rowView.findViewById(R.id.ageContainer);
            itemTitle.setText(titles[index]);
            addAgeRow(activity, itemContainer, index, year);
            linearLayout.addView(rowView);
        }
    }

    /**
     * 添加每一行的年龄
     *
     * @param index         哪一行
     */
    private void addAgeRow(Activity activity, LinearLayout itemContainer, int index, int year) {
        // 00 90 后的章节
        switch (index) {
            // Row index maps to a decade start year: 0 to 2000, 1 to 1990, 2 to 1980, 3 to 1970, 4
            // to 1960.
            case 0:
                addAgeItems(activity, itemContainer, buildAges(year, 2000), index);
                break;
            case 1:
                addAgeItems(activity, itemContainer, buildAges(year, 1990), index);
                break;
            case 2:
                addAgeItems(activity, itemContainer, buildAges(year, 1980), index);
                break;
            case 3:
                addAgeItems(activity, itemContainer, buildAges(year, 1970), index);
                break;
            case 4:
                addAgeItems(activity, itemContainer, buildAges(year, 1960), index);
                break;
        }
    }

    /**
     * 添加四个年龄的View
     *
     * @param lineIndex     哪一行
     */
    private void addAgeItems(Context context, LinearLayout itemContainer, List dataList, int lineIndex) {
        // Worked values for mod: size 10 gives 2, size 7 gives 1, and size 0 gives 0, with the
        // loop not running at all.
        int size = dataList.size();
        // mod is the index of the last row, so every row before it gets bottom spacing.
        int mod = (size - 1) / 4;
        // 每个子布局放四个年龄
        for (int row = 0; row < size; row++) {
            int i = row * 4;
            if (i >= size || (Integer) dataList.get(i) >= 61) {
                break;
            }
            View rowView = View.inflate(context, R.layout.fjsl_dialog_birthday_item_two_view_one, null);
            LinearLayout parentBg = rowView.findViewById(R.id.yearItemParent);
            // Lines before the last get the bottom margin; in the 60后 row (lineIndex 4), the line
            // at index mod gets it as well.
            if (row < mod || (lineIndex == 4 && row == mod)) {
                LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parentBg.getLayoutParams();
                parentParams.bottomMargin = rowSpacing;
                parentBg.setLayoutParams(parentParams);
            }
            // Stays null when a line has only one age; the third and fourth items exist only if
            // the second does, so they never receive null.
            LinearLayout.LayoutParams params = null;
            TextView ageOne = rowView.findViewById(R.id.birthAgeOne);
            ageOne.setText(String.valueOf(dataList.get(i)));
            ageOne.setVisibility(View.VISIBLE);
            setListener(ageOne);
            i++;
            if (i < size) {
                TextView ageTwo = rowView.findViewById(R.id.birthAgeTwo);
                params = (LinearLayout.LayoutParams) ageTwo.getLayoutParams();
                // This same LayoutParams object is then given to the third and fourth items, so
                // all three share this left margin.
                params.leftMargin = itemSpacing;
                ageTwo.setLayoutParams(params);
                ageTwo.setText(String.valueOf(dataList.get(i)));
                ageTwo.setVisibility(View.VISIBLE);
                setListener(ageTwo);
            }
            i++;
            if (i < size) {
                TextView ageThree = rowView.findViewById(R.id.birthAgeThree);
                ageThree.setText(String.valueOf(dataList.get(i)));
                ageThree.setLayoutParams(params);
                ageThree.setVisibility(View.VISIBLE);
                setListener(ageThree);
            }
            i++;
            if (i < size) {
                TextView ageFour = rowView.findViewById(R.id.birthAgeFour);
                ageFour.setText(String.valueOf(dataList.get(i)));
                ageFour.setLayoutParams(params);
                ageFour.setVisibility(View.VISIBLE);
                setListener(ageFour);
            }
            itemContainer.addView(rowView);
        }
    }

    /**
     * 重置当前的选择
     */
    private void resetSelection() {
        if (selectedViewRef == null) {
            return;
        }
        // Puts the previous item back to the unselected look (white fill, gray border), the same
        // style setListener gives every new item.
        CornerViewUtil.setRadius((TextView) selectedViewRef.get(), "#ffffff", "#979797", borderWidth, 10);
        selectedViewRef.clear();
        selectedViewRef = null;
    }

    /**
     * 选择了年龄
     */
    private void selectAge(TextView childView) {
        String title = AppUtil2.getTextViewString(childView);
        // parseIntSafe turns the item text into the numeric age, which is sent to the callback
        // together with the text; the third argument is always null.
        int value = AppUtil2.parseIntSafe(title);
        // Held weakly so the dialog does not keep the view alive; resetSelection reads it on the
        // next click.
        selectedViewRef = new WeakReference<>(childView);
        CornerViewUtil.setRadius(childView, "#D8C6FF", "#D8C6FF", borderWidth, 10);
        if (callback != null) callback.onResult(value, title, null);
    }

    private void setListener(TextView childView) {
        // The TextView itself is passed into onAgeSelected, so the exact item clicked is the one
        // highlighted.
        childView.setOnClickListener(v -> onAgeSelected(childView, v));
        CornerViewUtil.setRadius(childView, "#ffffff", "#979797", borderWidth, 10);
    }

}
