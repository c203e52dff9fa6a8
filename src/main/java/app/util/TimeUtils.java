/*
 * Date and time helpers: age from a birth timestamp, parsing of ISO-8601 UTC strings, formatting
 * into several patterns, relative "time ago" labels, and an estimate of the server clock. The
 * server clock comes from two AppCache values in seconds, the last server timestamp and the local
 * clock reading stored with it; getServerTime adds the local time elapsed since then, and
 * getFreshnessPercent and isOlderThan measure against that estimate. Methods differ in units, some
 * taking seconds and others milliseconds, so each caller must match the method's expectation. Most
 * formatters build a new SimpleDateFormat on each call and use the default time zone unless one is
 * set.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateFormat;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//申明并初始化一个SimpleDateFormat
    private static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");//申明并初始化时间SimpleDateFormat格式Format
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Counts whole years from the toMillis date back to the fromMillis date using default-zone
     * calendar fields: the year difference drops by one when from's month, or from's day in the
     * same month, comes before to's. Example: from on day 10 and to on day 15 of the same month,
     * with year fields 30 apart, gives 29. A negative result, meaning to is later than from, is
     * clamped to 0.
     */
    public static int getYearsBetween(long fromMillis, long toMillis) {
        Calendar lower = Calendar.getInstance();
        lower.setTimeInMillis(fromMillis);
        int lowerYear = lower.get(Calendar.YEAR);
        int lowerMonth = lower.get(Calendar.MONTH);
        int lowerDay = lower.get(Calendar.DAY_OF_MONTH);

        Calendar upper = Calendar.getInstance();
        upper.setTimeInMillis(toMillis);
        int upperYear = upper.get(Calendar.YEAR);
        int upperMonth = upper.get(Calendar.MONTH);
        int upperDay = upper.get(Calendar.DAY_OF_MONTH);

        int diffDayOfMonth = lowerDay - upperDay;
        int adjustment = 0;
        if (diffDayOfMonth < 0) {
            getDaysInMonth(lowerYear, lowerMonth);
            adjustment = -1;
        }

        int diffMonths = (adjustment + (lowerMonth - upperMonth)) >= 0 ? 0 : -1;
        int diffYears = diffMonths + (lowerYear - upperYear);

        return diffYears >= 0 ? diffYears : 0;
    }

    public static int getAgeInYears(String birthDate) {
        int age = 0;
        if (!TextUtils.isEmpty(birthDate)) {
            try {
                long localTimeStamp = System.currentTimeMillis();
                // birthDate must be decimal epoch milliseconds; the current time goes in as the
                // first argument, so the count runs from the birth date up to now. Non-numeric
                // text is logged and gives 0.
                age = getYearsBetween(localTimeStamp, Long.parseLong(birthDate));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return age;
    }

    /***
     * 获取日期；
     */
    public static String formatDate(Date date, String format) {
        // A null date gives null, and a null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        if (date == null) {
            return null;
        } else {
            if (format == null || format.length() == 0) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        }
    }

    /****
     * 将时间转为为时间戳
     */
    public static String dateStringToTimestamp(String dateStr) {
        // A string without '-' that parses as a long is returned unchanged, with no unit
        // conversion. Otherwise fractional seconds are removed, for example "...T10:20:30.123Z"
        // becomes "...T10:20:30Z", and the result is parsed as UTC and returned as epoch seconds
        // in text. Empty or unparsable input gives "".
        if (!TextUtils.isEmpty(dateStr)) {
            if (!dateStr.contains("-")) {
                try {
                    long timestamp = Long.parseLong(dateStr);
                    AppLog.logDebug("dateToTimestamp", "dateStr:" + dateStr + ",=> " + timestamp);
                    return timestamp + "";
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (dateStr.contains(".")) {
                String z = "";
                if (dateStr.contains("Z")) {
                    z = "Z";
                }
                // String.split takes a regex, so the dot sits in a character class; a bare "."
                // would match every character.
                String[] array = dateStr.split("[.]");
                if (array != null && array[0] != null) {
                    // "Z" is put back because the pattern below requires the literal Z, and input
                    // lacking it fails to parse.
                    dateStr = array[0] + z;
                }
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // The quoted 'Z' is only literal text, so the zone must be set to GMT for the fields
            // to be read as UTC.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = null;
            try {
                date = simpleDateFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                AppLog.logDebug("dateToTimestamp", "dateStr:" + dateStr + ",=> " + (date.getTime() / 1000));
                return (date.getTime() / 1000) + "";
            }
        }
        return "";
    }

    /****
     * 将时间转为为时间戳
     */
    public static long dateStringToMillis(String dateStr) {
        // Returns epoch milliseconds for a UTC ISO string in the pattern below, or 0 for empty or
        // unparsable input.
        if (!TextUtils.isEmpty(dateStr)) {
            if (!dateStr.contains("-")) {
                try {
                    long timestamp = Long.parseLong(dateStr);
                    AppLog.logDebug("dateToTimestamp", "dateStr:" + dateStr + ",=> " + timestamp);
                    return 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = null;
            try {
                date = simpleDateFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                AppLog.logDebug("dateToTimestamp", "dateStr:" + dateStr + ",=> " + (date.getTime() / 1000));
                return date.getTime();
            }
        }
        return 0;
    }


    public static String formatChatTime(long timeSeconds) {
        String result = "";

        // Non-positive input gives "".
        if (timeSeconds <= 0) {
            return result;
        }

        String dataFormat = "";
        // The pattern follows the user's 24-hour system setting; the 12-hour pattern appends the
        // AM/PM marker through "a".
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(AppApplication.getInstance());
        AppLog.logInfo("[Chat][Data]is24HourFormat=" + is24HourFormat);

        if (is24HourFormat) {
            dataFormat = "yyyy-MM-dd HH:mm";
        } else {
            dataFormat = "yyyy-MM-dd hh:mm a";
        }

        AppLog.logInfo("[Chat][Data]dataFormat=" + dataFormat);

        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        result = format.format(timeSeconds);
        return result;
    }


    public static String formatMonthDayYear(long timeSeconds) {
        // Input is in seconds and is converted to milliseconds; the English month abbreviations
        // are fixed and the day is not zero-padded, so month index 2 with day 5 gives "Mar 5, "
        // followed by the year.
        Date date = new Date(timeSeconds * 1000L);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // January is zero based, so add 1 later...
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        month = month + 1;
        String monthFormatted = "";
        if (month == 1) {
            monthFormatted = "Jan";
        } else if (month == 2) {
            monthFormatted = "Feb";
        } else if (month == 3) {
            monthFormatted = "Mar";
        } else if (month == 4) {
            monthFormatted = "Apr";
        } else if (month == 5) {
            monthFormatted = "May";
        } else if (month == 6) {
            monthFormatted = "Jun";
        } else if (month == 7) {
            monthFormatted = "Jul";
        } else if (month == 8) {
            monthFormatted = "Aug";
        } else if (month == 9) {
            monthFormatted = "Sep";
        } else if (month == 10) {
            monthFormatted = "Oct";
        } else if (month == 11) {
            monthFormatted = "Nov";
        } else if (month == 12) {
            monthFormatted = "Dec";
        }
        String dateFormat = monthFormatted + " " + day + ", " + year;
        return dateFormat;
    }


    /**
     * 获取新鲜度：百分比
     */
    public static int getFreshnessPercent(long updateTime) {
        int percent = 0;
        // Share of one day (86400 seconds) elapsed since updateTime on the estimated server clock,
        // clamped to 0..100. Example: updated 43200 seconds ago gives 43200*100/86400 = 50; a
        // future updateTime gives 0.
        int total = (int) ((getServerTime() - updateTime) * 100 / (24 * 60 * 60));

        if (total < 0) {
            total = 0;
        } else {
            if (total > 100) {
                total = 100;
            }
        }
        percent = total;
        return percent;
    }

    /**
     * 获取月有多少天
     */
    public static int getDaysInMonth(int year, int month) {
        // month is 1-based here. Rolling the day back from the 1st wraps to the last day of the
        // same month without changing the month, so February in a leap year gives 29.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int numDays = cal.get(Calendar.DAY_OF_MONTH);
        return numDays;
    }

    /**
     * 时间戳转时间
     *
     * @param timeSeconds 时间戳：秒
     */
    public static String formatChineseDateTime(long timeSeconds) {
        // Chinese characters are not pattern letters in SimpleDateFormat, so they pass through as
        // literal text; input is in seconds.
        String dataFormat = "yyyy年MM月dd日 HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        Date date = new Date(timeSeconds * 1000L);
        format.format(date);
        return format.format(date);
    }


    /**
     * 获取服务端时间
     */
    public static long getServerTime() {
        // Returns seconds.
        return adjustServerTime(AppCache.getLastServerTimestamp(), AppCache.getLastSystemTimestamp());
    }


    /***
     *
     * @param time 时间戳，毫秒
     */
    public static String getTimeAgo(long time) {
        String result = "";
        // time is in epoch milliseconds. Buckets use a 31-day month and a 12*31 = 372-day year and
        // compare with strict greater-than, so exactly one hour falls in the minutes bucket as 60.
        // Example: 90 minutes ago gives hours = 1 and the singular resource. Differences of one
        // second or less, and future times, give just_now with a leading space.
        long now = System.currentTimeMillis();
        long ago = now - time;

        long monthsAgo = 31L * 24 * 60 * 60 * 1000;
        long monthsMillisAgo = monthsAgo;
        int daysAgo = 24 * 60 * 60 * 1000;
        long daysMillisAgo = daysAgo;
        int hoursAgo = 60 * 60 * 1000;
        long hoursMillisAgo = hoursAgo;
        int minutesAgo = 60 * 1000;
        long minutesMillisAgo = minutesAgo;
        if (ago > monthsMillisAgo * 12) {
            long years = ago / (monthsMillisAgo * 12);
            if (years == 1) {
                result = String.format(ResourceUtils.getString2(R.string.year_ago), years);
            } else {
                result = String.format(ResourceUtils.getString2(R.string.years_ago), years);
            }
        } else if (ago > monthsMillisAgo) {
            long months = ago / monthsMillisAgo;
            if (months == 1) {
                result = String.format(ResourceUtils.getString2(R.string.month_ago), months);
            } else {
                result = String.format(ResourceUtils.getString2(R.string.months_ago), months);
            }
        } else if (ago > daysMillisAgo) {
            long days = ago / daysMillisAgo;
            if (days == 1) {
                result = String.format(ResourceUtils.getString2(R.string.day_ago), days);
            } else {
                result = String.format(ResourceUtils.getString2(R.string.days_ago), days);
            }
        } else if (ago > hoursMillisAgo) {
            long hours = ago / hoursMillisAgo;
            if (hours == 1) {
                result = String.format(ResourceUtils.getString2(R.string.hour_ago), hours);
            } else {
                result = String.format(ResourceUtils.getString2(R.string.hours_ago), hours);
            }
        } else if (ago > minutesMillisAgo) {
            long minutes = ago / minutesMillisAgo;
            if (minutes == 1) {
                result = String.format(ResourceUtils.getString2(R.string.minute_ago), minutes);
            } else {
                result = String.format(ResourceUtils.getString2(R.string.minutes_ago), minutes);
            }
        } else if (ago < minutesMillisAgo && ago > 1000) {
            int seconds = Math.round(ago / 1000);
            if (seconds == 1) {
                result = String.format(ResourceUtils.getString2(R.string.second_ago), seconds);
            } else {
                result = String.format(ResourceUtils.getString2(R.string.seconds_ago), seconds);
            }
        } else {
            result = " " + ResourceUtils.getString2(R.string.just_now);
        }
        return result;
    }

    /****
     * 规整为秒：13位及以上的毫秒值除以1000，11、12位的值返回0
     * @param timestamp
     * @return 单位：秒
     */
    public static long normalizeToSeconds(long timestamp) {
        // Values of 13 or more digits are treated as milliseconds and divided by 1000
        // (1234567890123 becomes 1234567890); 11 or 12 digits give 0; 10 digits or fewer are
        // returned unchanged; zero or negative values give 0.
        if (timestamp > 0) {
            String localTimeStamp = String.valueOf(timestamp);
            if (!TextUtils.isEmpty(localTimeStamp)) {
                int length = localTimeStamp.length();
                if (length >= 13) {
                    timestamp = timestamp / 1000;
                } else if (length > 10) {
                    timestamp = 0;
                }
            }
        } else {
            timestamp = 0;
        }
        return timestamp;
    }


    public static String getWeekdayName(long timestamp) {
        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one maps Sunday to 0;
        // the input is in milliseconds and read in the default zone.
        int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekday < 0) {
            weekday = 0;
        }

        String weekdayName = "";
        //MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, or SUNDAY
        switch (weekday) {
            case 0:
                weekdayName = ResourceUtils.getString2(R.string.sunday);
                break;
            case 1:
                weekdayName = ResourceUtils.getString2(R.string.monday);
                break;
            case 2:
                weekdayName = ResourceUtils.getString2(R.string.tuesday);
                break;
            case 3:
                weekdayName = ResourceUtils.getString2(R.string.wednesday);
                break;
            case 4:
                weekdayName = ResourceUtils.getString2(R.string.thursday);
                break;
            case 5:
                weekdayName = ResourceUtils.getString2(R.string.friday);
                break;
            case 6:
                weekdayName = ResourceUtils.getString2(R.string.saturday);
                break;
            default:
                break;
        }
        return weekdayName;
    }


    /***
     * 时间戳转日期,单位：秒
     * @param timestamp：unix时间戳：秒为单位
     * @param timeZoneId： 时区ID，如 GMT+08:00、Asia/Shanghai；为空时使用GMT
     */
    public static String formatTimestampInZone(long timestamp, String timeZoneId) {
        // Input is in seconds. An empty zone ID uses GMT, and an unrecognized ID also resolves to
        // GMT through TimeZone.getTimeZone.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//申明并初始化一个SimpleDateFormat
        if (!TextUtils.isEmpty(timeZoneId)) {
            dateTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        } else {
            dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));//设置时区为GMT
        }
        String dateStr = dateTimeFormat.format(timestamp * 1000);
        return dateStr;
    }


    /***
     * 时间戳转日期,单位：毫秒
     * @param timestamp：unix时间戳：毫秒为单位
     */
    public static String formatTimestamp(long timestamp) {
        // Input is in milliseconds and formatted in the default zone.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//申明并初始化一个SimpleDateFormat
        return dateTimeFormat.format(timestamp);
    }


    /***
     * 获取日期；
     */
    public static String formatCalendar(Calendar cal, String format) {
        // Null gives null; otherwise formatDate applies the same empty-pattern fallback.
        if (cal == null) {
            return null;
        } else {
            return formatDate(cal.getTime(), format);
        }
    }

    /****
     * 时间格式化
     *
     * @param timeSeconds，时间戳，毫秒
     */
    public static String formatTime(long timeSeconds) {
        String result = "";
        // Input is treated as milliseconds. "hh" is 12-hour with no AM/PM marker, so 13:05 and
        // 01:05 both render as "01:05".
        if (timeSeconds <= 0) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("hh:mm");
        result = format.format(timeSeconds);
        return result;
    }


    /***
     * 按本地时间流逝推算当前服务端时间：秒
     * @param serverTime , 秒
     * @param systemTime , 秒
     */
    public static long adjustServerTime(long serverTime, long systemTime) {
        // Adds the local time that has passed since systemTime was recorded. Example: serverTime
        // 1000, systemTime 900 and current local time 950 give 1050.
        long currentTime = System.currentTimeMillis() / 1000;
        long newServerTime = serverTime + (currentTime - systemTime);
        return newServerTime;
    }

    /***
     * @param time , 秒
     */
    public static boolean isOlderThanADay(long time) {
        // One day is 86400 seconds; isOlderThan uses strict greater-than against the estimated
        // server time, so exactly one day old is not older.
        return isOlderThan(time, 60 * 60 * 24);
    }

    /***
     * @param time , 秒
     */
    public static boolean isOlderThan(long time, long seconds) {
        return (getServerTime() - time) > seconds;
    }

}
