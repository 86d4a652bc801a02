/*
 * Date-string helpers that format with SimpleDateFormat in the default locale. getMonthsDifference
 * counts the month boundaries between two parsed dates and ignores the day of the month.
 */
package pririmex.networkq.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    public static String getCurrentDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    public static String getLastMonthDateFormat(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the year back as needed and clamps the day, so the 31st of a month
        // becomes the last day of the shorter previous month.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    // 시작/종료 일자 사이의 개월 수
    public static int getMonthsDifference(String start, String end, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            Calendar from = Calendar.getInstance();
            Calendar to = Calendar.getInstance();
            from.setTime(format.parse(start));
            to.setTime(format.parse(end));
            // MONTH is zero-based: a start in November (10) and an end in February (1) of the next
            // year give 1*12 + 1 - 10 = 3. The last day of one month to the first day of the next
            // counts as 1, and an end before the start gives a negative result.
            return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        } catch (ParseException e) {
            // A string that doesn't match the pattern gives 0, the same result as two dates in the
            // same month.
            return 0;
        }
    }
}
