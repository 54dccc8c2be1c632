/*
 * Reads the device clock in the default time zone. Each getter asks a fresh Calendar, so calls
 * made either side of midnight can disagree with each other.
 */
package com.galviza.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Today's date as text and as the day / month / year ints that rey material's
 * DatePickerDialog.Builder.dateRange takes (day of month 1-31, month 0-11 as in
 * Calendar.MONTH, full year).
 */
public class TimeUtils {

    public static String currentDate() {
        // Uses the same shared pattern that MethodUtils applies to stored milliseconds.
        return new SimpleDateFormat(StringUtils._YMD_DATE_FORMAT).format(new Date());
    }

    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
