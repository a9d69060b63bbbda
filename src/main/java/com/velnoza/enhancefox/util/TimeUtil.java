package com.velnoza.enhancefox.util;

import app.util3.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间相关工具类
 *
 * 说明：
 * - 提供常用时间格式解析及活动期判断
 */
public class TimeUtil {

    public static final int UNSET_VALUE = 0;

    public static long appStartTime;

    static {
        // 创建 mm:ss 格式
        CommonUtils.createDateFormat("mm:ss");
        // This is taken when TimeUtil is first used, not when the process starts.
        appStartTime = System.currentTimeMillis();
    }

    /**
     * 按指定时间格式解析为毫秒时间戳
     * @param strTime  需要解析的时间字符串
     * @param strFormat 时间格式（如 yyyy-MM-dd HH:mm:ss）
     * @return 毫秒时间戳；解析失败时返回当前时间
     */
    public static long parseToMillis(String strTime, String strFormat) {
        // A new formatter is made per call, using the default locale and time zone. A null strTime
        // throws NullPointerException, which the ParseException catch does not stop.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 是否处于 2022-01-28 00:00:00 至 2022-02-16 23:59:59 的活动期内
     * @return true 表示在活动期；false 表示不在
     */
    public static boolean isInPromoPeriod() {
        // 活动开始时间
        Calendar startCalendar = new GregorianCalendar();
        // Calendar months are zero-based, so 0 and 1 here are the first and second months. set
        // keeps the milliseconds of the current time.
        startCalendar.set(2022, 0, 28, 0, 0, 0);

        // 活动结束时间
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.set(2022, 1, 16, 23, 59, 59);

        // 当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        boolean inPeriod = false;
        // after and before are strict, so an instant equal to either bound counts as outside. Both
        // use the device time zone.
        if (calendar.after(startCalendar) && calendar.before(endCalendar)) {
            inPeriod = true;
        }
        return inPeriod;
    }
    /**
     * 判断两个时间戳是否为同一天（基于 Calendar 的年与一年中的第几天）
     * @param time1 时间戳 A（毫秒）
     * @param time2 时间戳 B（毫秒）
     * @return true 表示同一天；false 表示不同天
     */
    public static boolean isSameDay(long time1, long time2) {

        // 1. 把两个时间戳换算成 Calendar 对象，等于把“毫秒数”变成“年月日”
        Calendar calendar1 = Calendar.getInstance();
        // Days are split in the default time zone, so the same pair can give a different answer on
        // a device in another zone.
        calendar1.setTimeInMillis(time1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);

        // 2. 取出“一年中的第几天”数字（1-366）
        //    6 代表 Calendar.DAY_OF_YEAR
        int dayOfYear1 = calendar1.get(6);
        int dayOfYear2 = calendar2.get(6);

        // 3. 先比年，再比日
        //    只有“同年且同日”才视为同一天
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && dayOfYear1 == dayOfYear2;
    }
}
