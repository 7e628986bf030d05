/*
 * Formats a message time relative to now. Today shows "H:mm", yesterday adds a prefix, earlier
 * days this year show month and day, and anything else shows the full year.
 */
package app.chat2;

import java.util.Calendar;
import java.util.Date;

// 聊天时间格式化
public abstract class TimeFormatUtil {
    public static String formatChatTime(Date date) {
        if (date == null) {
            return null;
        }
        Calendar todayCalendar = Calendar.getInstance();
        int todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
        int todayYear = todayCalendar.get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int year = targetCalendar.get(Calendar.YEAR);
        int day = targetCalendar.get(Calendar.DAY_OF_YEAR);
        int minute = targetCalendar.get(Calendar.MINUTE);
        StringBuilder sb = new StringBuilder();
        sb.append(targetCalendar.get(Calendar.HOUR_OF_DAY));
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        targetCalendar.get(Calendar.DAY_OF_WEEK);
        // For a message today the bare time is returned, for example "9:05". The minute is
        // zero-padded, but the hour is not.
        if (todayDay == day && todayYear == year) {
            return sb.toString();
        }
        // The gap is a day-of-year difference and is used only within the same year. A date later
        // this year gives a negative gap and falls to the full-year branch.
        int dayGap = todayDay - day;
        if (dayGap == 1 && todayYear == year) {
            sb.insert(0, "昨天 ");
        } else if (dayGap > 1 && todayYear == year) {
            // The result looks like "M月D日 H:mm " and keeps a trailing space.
            sb.insert(0, (targetCalendar.get(Calendar.MONTH) + 1) + "月" + targetCalendar.get(Calendar.DAY_OF_MONTH) + "日 ");
            sb.append(" ");
        } else {
            // The year branch has no space between the date and the time, and it also ends with a
            // trailing space.
            sb.insert(0, year + "年" + (targetCalendar.get(Calendar.MONTH) + 1) + "月" + targetCalendar.get(Calendar.DAY_OF_MONTH) + "日");
            sb.append(" ");
        }
        return sb.toString();
    }
}
