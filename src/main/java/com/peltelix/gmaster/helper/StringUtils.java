/*
 * Small string helpers for display: empty and blank tests, cutting a server timestamp down to date
 * and minute, and masking an ID number.
 */
package com.peltelix.gmaster.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** "2026-11-20T14:35:00" or "2026-11-20 14:35:00" (seconds and fraction optional). */
    private static final Pattern SERVER_TIME = Pattern.compile("^(\\d{4}-\\d{2}-\\d{2})[T ](\\d{2}:\\d{2}).*");

    /** null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null, "" or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Server time to display form "yyyy-MM-dd HH:mm". null gives "", a value in another format is
     * returned as it is.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        // Matching runs on the trimmed text. For example, " 2026-11-20T14:35:00.5" gives
        // "2026-11-20 14:35", while a value that does not match is returned untrimmed.
        Matcher m = SERVER_TIME.matcher(time.trim());
        return m.matches() ? m.group(1) + " " + m.group(2) : time;
    }

    /**
     * Masks the middle of an ID number, keeping the first 6 and last 4 characters:
     * "110101199001011234" → "110101********1234". null or 10 characters or fewer are returned as
     * they are.
     */
    public static String formatIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 10) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 6));
        // Adds one star for each character beyond the ten that are kept, so the length never
        // changes. For example, the 11 characters "12345678901" become "123456*8901".
        for (int i = 10; i < idCard.length(); i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
