/*
 * Null-tolerant string checks, a text-field check and phone-number masking.
 */
package com.ixrivo.baselib.util;

import android.text.TextUtils;
import android.widget.TextView;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 输入框（TextView 及其子类）是否有非空白内容
     */
    public static boolean TextViewHasValue(TextView textView) {
        // A null view, or text made only of spaces, counts as having no value.
        return textView != null && !TextUtils.isEmpty(textView.getText().toString().trim());
    }

    public static String nullToString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 手机号中间四位隐藏：138****8000
     */
    public static String getFormatPhoneNumber(String phone) {
        // Null or shorter than 11 characters comes back as is, with null turned into an empty
        // string.
        if (phone == null || phone.length() < 11) {
            return nullToString(phone);
        }
        // Keeps the first three characters and everything from index 7: 12345678901 becomes
        // 123****8901, and a longer input keeps all its extra tail.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
