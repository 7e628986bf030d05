/*
 * Turns a date into a short label relative to today: the time of day for today, a fixed word for
 * yesterday, month and day for earlier this year, and year, month and day otherwise; null gives
 * null.
 */
package app.media;

import java.util.Calendar;
import java.util.Date;

public abstract class TimeFormatter {
    public static String formatRelativeTime(final Date date) {
        if (date == null) {
            return null;
        }
        final Calendar today = Calendar.getInstance();
        final int todayOfYear = today.get(Calendar.DAY_OF_YEAR);
        final int todayOfhear = today.get(Calendar.YEAR);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int yearDate = calendar.get(Calendar.YEAR);
        final int dateOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        final int minute = calendar.get(Calendar.MINUTE);
        // The hour is unpadded and the minute is padded to two digits, giving 9:05 or 14:30.
        String hourMinute = calendar.get(Calendar.HOUR_OF_DAY) + ":";
        if (minute < 10) {
            hourMinute = hourMinute + "0" + minute;
        } else {
            hourMinute = hourMinute + minute;
        }
        final int week = calendar.get(Calendar.DAY_OF_WEEK);


        if (todayOfYear == dateOfYear && todayOfhear == yearDate) {
            return hourMinute;
        } else if (todayOfYear - dateOfYear == 1 && todayOfhear == yearDate) {
            return "昨天";
        } else if (todayOfYear - dateOfYear > 1 && todayOfhear == yearDate) {
            return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH)
                    + "日";
        } else {
            return yearDate + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
    }
}
