// Stand-in for the (modified) trinea android-common TimeUtils (cn.trinea.android.common.util): current time
// and date strings in a given SimpleDateFormat pattern.
package cn.trinea.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** Milliseconds of date read with pattern; 0 when it can't be read. */
    public static long getLongByDateString(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whole minutes from b to a (a - b), both read with pattern, as text. */
    public static String getTimedifference(String a, String b, String pattern) {
        return String.valueOf((getLongByDateString(a, pattern) - getLongByDateString(b, pattern)) / (60 * 1000));
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
