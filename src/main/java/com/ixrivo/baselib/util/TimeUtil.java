/*
 * Reduces server time text to a date-only string, trying milliseconds first and then a full
 * date-time pattern.
 */
package com.ixrivo.baselib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 服务端时间（"yyyy-MM-dd HH:mm:ss" 或毫秒数）格式化为 "yyyy-MM-dd"；无法解析时原样返回。
     */
    public static String getFormatDate(String time) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Any all-digit text takes this path and is read as epoch milliseconds in the device
            // time zone.
            return out.format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException ignore) {
        }
        try {
            // Text that lacks the time part fails to parse and comes back unchanged.
            return out.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
