/*
 * Turns epoch timestamps into display strings, choosing the form by the language from
 * SettingUtil.getLanguage. Most public methods first treat a value with exactly ten decimal digits
 * as seconds and scale it to milliseconds, so callers may pass either unit. ElapsedTime gives
 * relative text in minutes or hours and falls back to getFormatTime for older or future times.
 * getFormatTime picks a pattern by language and by whether the time lies in the current year.
 * Helpers compare date fields against the device clock in its default time zone.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.text.format.DateFormat;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期处理工具类
 *
 */
public class DateUtil {

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. The calendar starts at the current
     * moment, so unparseable input prints a stack trace and returns the time of the call rather
     * than throwing.
     */
    public static Long getLongTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar_judge = new GregorianCalendar();
        try {
            calendar_judge.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar_judge.getTimeInMillis();
    }

    public static String getLongtoStringTime(long date, Context mContext) {
        // Ten-digit check: 1234567890 has ten digits and becomes 1234567890000 ms. A millisecond
        // value has more digits and is left as is.
        if (String.valueOf(date).length() == 10) {
            date = date * 1000;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // English puts the time first and then an English month abbreviation, which getEnTime
        // rewrites; for example, "09:05 Mar 3" becomes "09:05 March 3". The default numeric
        // pattern has no letters, so the rewrite leaves it unchanged.
        if ("en".equals(SettingUtil.getLanguage(mContext))) {
            simpleDateFormat = new SimpleDateFormat("HH:mm MMM d", Locale.ENGLISH);
        }
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return getEnTime(simpleDateFormat.format(date));
    }

    public static String getStringTime(long date) {
        if (String.valueOf(date).length() == 10) {
            date = date * 1000;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Only a German setting with a time in the current year gets the "dd.MM., HH:mm" form plus "
     * Uhr". Every other case goes to getFormatTime with hours and minutes shown.
     */
    public static String getLiveStringTime(Context mContext, long date) {
        if (String.valueOf(date).length() == 10) {
            date = date * 1000;
        }
        String times;
        Calendar json_time = Calendar.getInstance();
        json_time.setTimeInMillis(date);
        // 系统时间
        Calendar currentTime = Calendar.getInstance();
        if (currentTime.get(Calendar.YEAR) == json_time.get(Calendar.YEAR)
                && "de".equals(SettingUtil.getLanguage(mContext))) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM., HH:mm", Locale.GERMANY);
            times = simpleDateFormat.format(date) + " Uhr";
        } else {
            times = getFormatTime(date, mContext, true);
        }
        return times;
    }

    public static String getMonthAndDayTime(long date) {
        if (String.valueOf(date).length() == 10) {
            date = date * 1000;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Unlike its neighbours, this always multiplies by 1000, so its input must be in seconds.
     */
    public static String getMonthAndDayTime1(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date * 1000);
    }

    /**
     * 获取已逝去时间描述
     *
     * @param date    毫秒单位的时间
     * @param context 上下文
     * @return 逝去时间
     */
    public static String ElapsedTime(long date, Context context) {
        return ElapsedTime(date, context, false);
    }

    /**
     * Each total divides the millisecond difference and then rounds half up. For example, 150000
     * ms gives 150000 / 60 = 2500, then 2500 / 1000f = 2.5, which rounds to 3 minutes. The
     * thresholds compare against these rounded values, so "more than one" means at least 1.5
     * units.
     */
    public static String ElapsedTime(long date, Context context, boolean isLive) {

        if (String.valueOf(date).length() == 10) {
            date = date * 1000;
        }

        Date nowDate = new Date();
        long dateDiff = nowDate.getTime() - date;
        long dateTotalS = Math.round(dateDiff / 1000);
        long dateTotalM = Math.round((dateDiff / 60) / 1000f);
        long dateTotalH = Math.round((dateDiff / 60) / 60 / 1000f);
        long dateTotalD = Math.round((dateDiff / 24) / 60 / 60 / 1000f);
        String timeDesc;

        // A rounded day count of two or more (36 hours and up) is shown as a formatted date
        // instead of a relative phrase. So is any time in the future, where the difference is
        // negative.
        if (dateTotalD - 1 > 0 || dateDiff < 0) {
            timeDesc = getFormatTime(date, context, isLive);
        } else {
            // Two or more rounded hours, that is, 1.5 hours up to the 36-hour limit above. A time
            // from an earlier calendar day fails isToday and is shown as a date even when it is
            // only a few hours old.
            if (dateTotalH - 1 > 0) {

                // Reachable for differences from 23.5 hours up to 36 hours, which the rounded day
                // count still treats as one day.
                if (dateTotalH >= 24) {
                    timeDesc = getFormatTime(date, context, isLive);
                } else {
                    if (isToday(date)) {
                        // Arabic uses three fixed phrases picked by the hour count instead of the
                        // R.string.hour template. One phrase is for exactly 2, one is for 3 to 10
                        // with the number inserted, and one is for 11 and above.
                        if (SettingUtil.getLanguage(context).equals("ar")) {
                            // 阿拉伯语按小时数使用不同的复数形式
                            if (dateTotalH == 2) {
                                timeDesc = "منذ ساعتين";
                            } else if (dateTotalH >= 3 && dateTotalH <= 10) {
                                timeDesc = "منذ % ساعات"
                                        .replace("%", String.valueOf(dateTotalH));

                            } else {
                                timeDesc = "منذ % ساعة".replace("%", String.valueOf(dateTotalH));
                            }
                        } else {
                            // The resource text holds a "%" placeholder that is replaced by the
                            // number; it is not a format specifier.
                            timeDesc = context.getResources().getString(R.string.hour)
                                    .replace("%", String.valueOf(dateTotalH));
                        }
                    } else {
                        timeDesc = getFormatTime(date, context, isLive);
                    }

                }
            } else {
                // Here the difference is under 1.5 hours. Rounded minutes of 60 to 89 read as one
                // hour, 2 to 59 as that many minutes, and anything under 1.5 minutes as one
                // minute.
                if (dateTotalM - 1 > 0) {
                    if (dateTotalM >= 60) {
                        timeDesc = context.getResources().getString(R.string.one_hour);
                    } else {
                        timeDesc = context.getResources().getString(R.string.minute)
                                .replace("%", String.valueOf(dateTotalM));
                    }
                } else {
                    timeDesc = context.getResources().getString(R.string.one_minute);
                }
            }
        }
        return timeDesc;
    }


    /**
     * 获取时间格式
     *
     * @param time     时间
     * @param context  上下文
     * @param isSimple 是否同时显示时分
     * @return 格式化时间
     */
    public static String getFormatTime(long time, Context context, boolean isSimple) {
        SimpleDateFormat dateFormat;
        if (isThisYear(time)) {
            if (SettingUtil.getLanguage(context).equals("de")) {
                if (isSimple) {
                    dateFormat = new SimpleDateFormat("dd.MM HH:mm", Locale.GERMANY);
                } else {
                    dateFormat = new SimpleDateFormat("dd.MM.", Locale.GERMANY);
                }
            } else if (SettingUtil.getLanguage(context).equals("en")) {
                if (isSimple) {
                    dateFormat = new SimpleDateFormat("HH:mm MMM.d", Locale.ENGLISH);
                } else {
                    dateFormat = new SimpleDateFormat("MMM.d", Locale.ENGLISH);
                }
            } else {
                if (isSimple) {
                    dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                } else {
                    dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
                }
            }
        } else {
            if (SettingUtil.getLanguage(context).equals("de")) {
                dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
            } else if (SettingUtil.getLanguage(context).equals("en")) {
                dateFormat = new SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH);
            } else {
                dateFormat = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
            }
        }
        String format_str = dateFormat.format(time);
        return format_str;
    }

    private static String getFormatDeTime(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Builds the English month abbreviation followed by a dot, except for May, which needs none.
     * It then adds a space and the day without a leading zero, giving "Jan. 5" or "May 5".
     */
    private static String getFormatEnTime(long date, Context context) {
        Date myDate = new Date(date);
        StringBuilder format_str = new StringBuilder();
        String month = String.format(Locale.ENGLISH, "%tb", myDate);
        format_str.append(month);
        if (!month.equals("May"))
            format_str.append(".");
        format_str.append(" ");
        String day = String.format("%te", myDate);
        format_str.append(day);
        return format_str.toString();
    }

    /**
     * For today or tomorrow, shows a translated label with the 24-hour time. English puts the
     * label after the time; other languages put it before, and the leading space in the pattern
     * separates the two. Any other day, including yesterday, is shown as "MM-dd HH:mm".
     */
    public static String getChineaseFormattedDate(Context context, long smsTimeInMilis) {
        if (String.valueOf(smsTimeInMilis).length() == 10) {
            smsTimeInMilis = smsTimeInMilis * 1000;
        }
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        Calendar tomorrowTime = Calendar.getInstance();
        tomorrowTime.add(Calendar.DATE, 1);

        final String dateTimeFormatString = " HH:mm";
        String format_str;
        String today = context.getString(R.string.time_today);
        String tomorrow = context.getString(R.string.time_tomorrow);
        // Year and day of year are compared together, so the same date in another year does not
        // match. Tomorrow is found by adding one day to now, which also rolls over the year end.
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            if ("en".equals(SettingUtil.getLanguage(context)))
                format_str = DateFormat.format(dateTimeFormatString, smsTime).toString() + " " + today;
            else
                format_str = today + DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else if (tomorrowTime.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && tomorrowTime.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            if ("en".equals(SettingUtil.getLanguage(context)))
                format_str = DateFormat.format(dateTimeFormatString, smsTime).toString() + " " + tomorrow;
            else
                format_str = tomorrow + DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else {
            format_str = DateFormat.format("MM-dd HH:mm", smsTime).toString();
        }
        return format_str;
    }

    /**
     * Rewrites English month abbreviations. Most gain a dot; Mar, Apr, Jun and Jul become full
     * names, Sep becomes "Sept." and May is left alone.
     */
    private static String getEnTime(String time) {
        return time.replace("Jan", "Jan.").replace("Feb", "Feb.").replace("Mar", "March")
                .replace("Apr", "April").replace("Jun", "June")
                .replace("Jul", "July").replace("Aug", "Aug.").replace("Sep", "Sept.")
                .replace("Oct", "Oct.").replace("Nov", "Nov.").replace("Dec", "Dec.");
    }

    /**
     * 判断是否是今年
     *
     * @param time 时间
     * @return 是否是今年
     */
    private static boolean isThisYear(long time) {
        // Scales ten-digit seconds itself, then compares only the calendar year with the current
        // year.
        if (String.valueOf(time).length() == 10) {
            time = time * 1000;
        }
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(time);

        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR);
    }

    /**
     * 判断当前时间是否是今天
     *
     * @param time 时间
     * @return 是否是今天
     */
    public static boolean isToday(long time) {
        return isThisTime(time, "yyyy-MM-dd");
    }

    /**
     * 时间判断
     *
     * @param time    时间
     * @param pattern 时间模式
     * @return 按该模式是否与当前时间一致
     */
    public static boolean isThisTime(long time, String pattern) {
        // Both times are formatted with the same pattern in the default time zone, so equal
        // strings mean they share every field the pattern shows. With "yyyy-MM-dd", that means the
        // same calendar day. The value is read as milliseconds, with no ten-digit scaling.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String param = sdf.format(date);//参数时间
        String now = sdf.format(new Date());//当前时间
        return param.equals(now);
    }

}
