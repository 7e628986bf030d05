/*
 * Shows a bottom-sheet dialog with three linked wheels for year, month and day, and reports the
 * choice through a CallbackString. Confirm sends an unpadded "year/month/day" string and cancel
 * sends an empty string. show() must run the setup steps in order, because the year wheel parses
 * the initial birthday and the early and late limits from AppInit into fields that the month and
 * day builders then read and clamp. Each wheel's listener parses its label back into the shared
 * selectedYear, selectedMonth or selectedDay field. A year or month change rebuilds the lists
 * below it so the selection stays inside the limits.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import app.ui.dialog.CommonDialog;

import adapter.WheelAdapter;

import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;

public class BirthdayPickerDialog {

    /**
     * Looked up from the dialog content by the setup methods; these stay null until show() runs.
     */
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * Labels currently shown in the month and day wheels, such as "12月", in descending order;
     * rebuilt whenever the year or month changes.
     */
    private List dayItems, monthItems;
    /**
     * Current choice, seeded from the initial birthday and pulled toward the limits by buildMonths
     * and buildDays; formatBirthday reads these three fields.
     */
    private int selectedYear, selectedMonth, selectedDay;
    private CallbackString callback;
    private boolean enabled = true;

    /**
     * Earliest and latest allowed date, parsed from AppInit's birthdayEarly and birthdayLate in
     * buildYears; the year wheel runs from maxYear down to minYear.
     */
    private int minYear, minMonth, minDay;
    private int maxYear, maxMonth, maxDay;

    /**
     * Positions of the selected labels in each list, written by the build methods and passed to
     * setSelection after every data change.
     */
    private int yearIndex, monthIndex, dayIndex;

    /**
     * Takes the number before "日" in the picked label, so "15日" gives 15; a null or empty label
     * keeps the previous day, but the click is still tracked.
     */
    private void onDayChanged(Activity a, int index, String data) {
        if (data != null && !data.equals("")) {
            selectedDay = AppUtil2.parseIntSafe(data.split("日")[0]);
        }
        AppUtil.trackEvent(a, "click_DayBT_birthday_inRegisterPage_Style2_UI4");
    }

    /**
     * Dismisses first, then hands the current fields to the callback, so year 1998, month 3 and
     * day 5 give "1998/3/5" with no zero padding.
     */
    private void confirmSelection(Activity a, Dialog md, View v) {
        AppUtil.trackEvent(a, "click_SureBT_birthday_inRegisterPage_Style2_UI4");
        md.dismiss();
        if (callback != null) {
            callback.onBack(formatBirthday());
        }
    }

    /**
     * Cancel still calls the callback, with an empty string, so callers must treat "" as no
     * selection.
     */
    private void cancelSelection(Activity a, Dialog md, View v) {
        AppUtil.trackEvent(a, "click_CancelBT_birthday_inRegisterPage_Style2_UI4");
        md.dismiss();
        if (callback != null) {
            callback.onBack("");
        }
    }

    /**
     * The callback is stored before anything else so both buttons can reach it. The setup calls
     * below must keep their order, because setupYearWheel fills the selection and limit fields
     * that the other two read, and buildMonths may lower or raise selectedMonth before buildDays
     * uses it for the month length.
     */
    public void show(Activity a, String birthday, CallbackString callback) {
        this.callback = callback;
        CommonDialog.CustomDialogBuilder builder = new CommonDialog.CustomDialogBuilder(a);
        Dialog md = builder
                .setContentView(R.layout.fjsl_date_dialog_view)
                .setCancelable(true)
                .setFullWidth()
                .setCanceledOnTouchOutside(true)
                .fromBottom()
                .build();

        bindCancelButton(a, md);
        bindConfirmButton(a, md);

        setupYearWheel(a, md, birthday);
        setupMonthWheel(a, md);
        setupDayWheel(a, md);

        md.show();
    }

    private void bindCancelButton(Activity a, Dialog md) {
        View btn = md.findViewById(R.id.dateViewCancel);
        btn.setOnClickListener(v -> cancelSelection(a, md, v));
    }

    private void bindConfirmButton(Activity a, Dialog md) {
        View btn = md.findViewById(R.id.dateViewConfirm);
        btn.setOnClickListener(v -> confirmSelection(a, md, v));
    }

    /**
     * Builds the year list first, since that call also sets yearIndex, then applies the holo
     * styling shared by all three wheels: text size 16, size 18 for the selected row, white
     * backgrounds and a light grey border.
     */
    private void setupYearWheel(Activity a, Dialog md, String birthday) {
        List data = buildYears(birthday);
        yearWheel = md.findViewById(R.id.dateViewYear);
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelSize(5);
        yearWheel.setWheelClickable(true);
        yearWheel.setWheelData(data);
        yearWheel.setSelection(yearIndex);
        yearWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        yearWheel.setWheelBg(Color.parseColor("#ffffff"));
        yearWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        yearWheel.setStyle(style);
        yearWheel.setWheelAdapter(new WheelAdapter(a));
    }

    private void setupMonthWheel(Activity a, Dialog md) {
        // monthIndex is only valid after buildMonths has run, so the list must be built before
        // setSelection is called.
        monthItems = buildMonths();
        monthWheel = md.findViewById(R.id.dateViewMonth);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelSize(5);
        monthWheel.setWheelClickable(true);
        monthWheel.setWheelData(monthItems);
        monthWheel.setSelection(monthIndex);
        monthWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        monthWheel.setWheelBg(Color.parseColor("#ffffff"));
        monthWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        monthWheel.setStyle(style);
        monthWheel.setWheelAdapter(new WheelAdapter(a));
    }

    private void setupDayWheel(Activity a, Dialog md) {
        // buildDays relies on selectedMonth having already been clamped by setupMonthWheel.
        dayItems = buildDays();
        dayWheel = md.findViewById(R.id.dateViewDay);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelSize(5);
        dayWheel.setWheelClickable(true);
        dayWheel.setWheelData(dayItems);
        dayWheel.setSelection(dayIndex);
        dayWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        dayWheel.setWheelBg(Color.parseColor("#ffffff"));
        dayWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        dayWheel.setStyle(style);
        dayWheel.setWheelAdapter(new WheelAdapter(a));
        // the wheel listeners are attached one second after the wheels are set up
        ActivityStack.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Until these run, turning a wheel leaves the selected fields unchanged, so
                // confirming within the first second reports the values parsed from the initial
                // birthday.
                bindYearListener(a);
                bindMonthListener(a);
                bindDayListener(a);
            }
        }, 1000);
    }


    private void bindDayListener(Activity a) {
        // The label is cast to String; the day wheel only holds the strings built by buildDays.
        dayWheel.setOnWheelItemSelectedListener((index, data) -> {
            onDayChanged(a, index, (String) data);
        });
    }

    private void bindMonthListener(Activity a) {
        monthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object data) {
                onMonthPicked(i, (String) data);
            }

            // Parses the number before "月" and rebuilds only the day list, because the month list
            // depends on the year alone. An empty label returns before tracking, and any exception
            // here is printed and swallowed.
            public void onMonthPicked(int index, String text) {
                try {
                    AppLog.logFlow("当前生日选择 月份：" + text);
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    String[] str = text.split("月");
                    selectedMonth = AppUtil2.parseIntSafe(str[0]);

                    // For example, moving to a shorter month with day 31 lets buildDays lower
                    // selectedDay to the value from AppUtil.getMonthMaxDay and recompute dayIndex
                    // before the wheel is reset.
                    dayItems = buildDays();
                    if (dayWheel != null) {
                        dayWheel.resetData(dayItems);
                        dayWheel.setSelection(dayIndex);
                    }

                    AppUtil.trackEvent(a, "click_MonthBT_birthday_inRegisterPage_Style2_UI4");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindYearListener(Activity a) {
        yearWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object data) {
                onYearPicked(index, (String) data);
            }

            // Parses the number before "年" into selectedYear. The two boundary years need both
            // lists rebuilt, because buildMonths narrows the months there and buildDays narrows
            // the days of the boundary month.
            public void onYearPicked(int index, String text) {
                String str[] = text.split("年");
                selectedYear = AppUtil2.parseIntSafe(str[0]);
                AppLog.logFlow("当前生日选择 年份：" + selectedYear + "_" + maxYear + "_" + minYear);
                if (selectedYear == maxYear) {
                    monthItems = buildMonths();
                    monthWheel.resetData(monthItems);
                    monthWheel.setSelection(monthIndex);

                    dayItems = buildDays();
                    if (dayWheel != null) {
                        dayWheel.resetData(dayItems);
                        dayWheel.setSelection(dayIndex);
                    }
                    // Returning here skips the year click tracking at the end, which only the
                    // non-boundary path reaches.
                    return;
                }
                if (selectedYear == minYear) {
                    monthItems = buildMonths();
                    monthWheel.resetData(monthItems);
                    monthWheel.setSelection(monthIndex);

                    dayItems = buildDays();
                    if (dayWheel != null) {
                        dayWheel.resetData(dayItems);
                        dayWheel.setSelection(dayIndex);
                    }
                    return;
                }

                // A list with other than 12 entries came from a boundary year, so the full 12
                // months are restored. The day wheel is rebuilt on this path as well.
                if (monthItems != null && monthItems.size() != 12) {
                    monthItems = buildMonths();

                    monthWheel.resetData(monthItems);
                    monthWheel.setSelection(monthIndex);
                }
                // The day list is rebuilt for every ordinary year because AppUtil.getMonthMaxDay
                // takes the year as an argument.
                dayItems = buildDays();
                if (dayWheel != null) {
                    dayWheel.resetData(dayItems);
                    dayWheel.setSelection(dayIndex);
                }
                AppLog.logFlow("当前生日选择 年份：" + text);
                AppUtil.trackEvent(a, "click_YearBT_birthday_inRegisterPage_Style2_UI4");
            }
        });

    }

    /**
     * Takes the given birthday, or AppInit's default when it is empty, reads both limits, and
     * lists years from maxYear down to minYear. For example, limits 2006 and 1950 give 57 labels,
     * and a selected 1998 sits at yearIndex 8. If the selected year lies outside the limits,
     * yearIndex is left as it was.
     */
    private List buildYears(String birthday) {
        String now = TextUtils.isEmpty(birthday) ? AppInit.getInstance().birthdayDefault() : birthday;
        List data = new ArrayList<>();
        List selected = parseBirthday(now);
        selectedYear = (Integer) selected.get(0);
        selectedMonth = (Integer) selected.get(1);
        selectedDay = (Integer) selected.get(2);
        String year_index = "";

        List maxData = parseBirthday(AppInit.getInstance().birthdayLate());
        maxYear = (int) maxData.get(0);
        maxMonth = (int) maxData.get(1);
        maxDay = (int) maxData.get(2);

        List minData = parseBirthday(AppInit.getInstance().birthdayEarly());
        minYear = (int) minData.get(0);
        minMonth = (int) minData.get(1);
        minDay = (int) minData.get(2);
        AppLog.logFlow("日期的最大年份：" + maxYear + "_最小年份：" + minYear + "_选中年份：" + selectedYear);
        for (int i = maxYear; i >= minYear; i--) {
            String year = i + "年";
            data.add(year);
            if (i == selectedYear) {
                year_index = year;
            }
        }
        if (!TextUtils.isEmpty(year_index)) {
            yearIndex = data.indexOf(year_index);
        }
        return data;
    }

    /**
     * Accepts only "year/month/day" with exactly three slash-separated parts, each converted with
     * AppUtil.toInt. Anything else falls back to 1998/1/1, so callers can always read three
     * entries.
     */
    private List parseBirthday(String birthday) {
        List list = new ArrayList<>();
        String now = TextUtils.isEmpty(birthday) ? AppInit.getInstance().birthdayDefault() : birthday;
        if (now.contains("/")) {
            String dateParts[] = now.split("/");
            if (dateParts.length == 3) {
                list.add(AppUtil.toInt(dateParts[0]));
                list.add(AppUtil.toInt(dateParts[1]));
                list.add(AppUtil.toInt(dateParts[2]));
            }
        }
        if (list.size() == 0) {
            list.add(1998);
            list.add(1);
            list.add(1);
        }
        return list;
    }

    private String formatBirthday() {
        return selectedYear + "/" + selectedMonth + "/" + selectedDay;
    }

    /**
     * Builds month labels in descending order and clamps selectedMonth into range. In maxYear the
     * top is maxMonth: maxMonth 3 with a selected 7 gives "3月","2月","1月", the selection moved to 3
     * and monthIndex 0. In minYear the bottom is minMonth: minMonth 5 with a selected 2 gives 12
     * down to 5, the selection raised to 5 at index 7.
     */
    private List buildMonths() {
        String tempMonth = "";
        List month = new ArrayList<>();
        AppLog.logFlow("当前的年份：" + selectedYear + "_选中月份" + selectedMonth + "_maxYear:" + maxYear + "_maxYearMonth:" + maxMonth);
        int maxMonthE = selectedYear == maxYear ? maxMonth : 12;
        if (selectedMonth > maxMonthE) {
            selectedMonth = maxMonthE;
        }
        if (selectedYear == maxYear || selectedYear != minYear) {
            for (int i = maxMonthE; i >= 1; i--) {
                String dd = i + "月";
                month.add(dd);
                if (i == selectedMonth) {
                    tempMonth = dd;
                }
            }
        }

        if (selectedYear == minYear) {
            selectedMonth = selectedMonth < minMonth ? minMonth : selectedMonth;
            for (int i = maxMonthE; i >= minMonth; i--) {
                String dd = i + "月";
                month.add(dd);
                if (i == selectedMonth) {
                    tempMonth = dd;
                }
            }

        }

        // When no label matched, the wheel falls back to the first entry, the highest month.
        if (!TextUtils.isEmpty(tempMonth)) {
            monthIndex = month.indexOf(tempMonth);
        } else {
            monthIndex = 0;
        }
        return month;
    }

    /**
     * Builds day labels in descending order after lowering selectedDay to the month length from
     * AppUtil.getMonthMaxDay. The latest boundary month stops at maxDay and the earliest starts at
     * minDay. In an ordinary month dayIndex equals mDay minus selectedDay, so 31 days with day 15
     * gives index 16.
     */
    private List buildDays() {
        String tempDay = "";
        int mDay = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        if (selectedDay > mDay) {
            selectedDay = mDay;
        }
        List day = new ArrayList<>();
        AppLog.logFlow("当前的年份：" + selectedYear + "_选中月份" + selectedMonth + "_maxYear:" + maxYear + "_maxYearMonth:" + maxMonth);
        if (selectedYear == maxYear && selectedMonth == maxMonth) {
            AppLog.logFlow("当前生日选择 日期 位置信息xx：" + 1);
            if (selectedDay > maxDay) {
                AppLog.logFlow("当前生日选择 日期 位置信息xx：" + 2);
                selectedDay = maxDay;
            }
            for (int i = maxDay; i >= 1; i--) {
                String dd = i + "日";
                day.add(dd);
                if (i == selectedDay) {
                    tempDay = dd;
                }
            }

        } else if (selectedYear == minYear && selectedMonth == minMonth) {
            AppLog.logFlow("当前生日选择 日期 选中日期：" + "3A");
            // Raises a too-early day to minDay, so minDay 10 with day 3 gives 10, the last entry
            // of the list.
            selectedDay = selectedDay < minDay ? minDay : selectedDay;
            for (int i = mDay; i >= minDay; i--) {
                String dd = i + "日";
                day.add(dd);
                if (i == selectedDay) {
                    tempDay = dd;
                }
            }

        } else {
            AppLog.logFlow("当前生日选择 日期 选中日期：" + "3A" + ":" + selectedDay);
            for (int i = mDay; i >= 1; i--) {
                String dd = i + "日";
                day.add(dd);
                if (i == selectedDay) {
                    AppLog.logFlow("当前生日选择 日期 选中日期：" + "3A重置" + ":" + selectedDay);
                    tempDay = dd;
                }
            }
        }
        AppLog.logFlow("当前生日选择 日期 位置 选中日期：" + tempDay + "_" + selectedDay + "_" + mDay);
        // An empty tempDay means no label matched, so the first entry, the latest day, is
        // selected.
        if (!TextUtils.isEmpty(tempDay)) {
            dayIndex = day.indexOf(tempDay);
            AppLog.logFlow("当前生日选择 日期 选中日期：" + tempDay + "_日期位置：" + dayIndex + "_size:" + day.size());
        } else {
            dayIndex = 0;
            AppLog.logFlow("当前生日选择 日期 选中日期：" + "重置：" + tempDay + "_日期位置：" + dayIndex + "_size:" + day.size());
        }
        return day;
    }

}
