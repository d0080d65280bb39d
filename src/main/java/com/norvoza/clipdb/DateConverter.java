/*
 * Room converter pair that stores Date columns as epoch milliseconds and reads them back, passing
 * null through unchanged in both directions.
 */
package com.norvoza.clipdb;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch.
 */
public class DateConverter {
    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long toTime(Date date) {
        return date == null ? null : date.getTime();
    }
}
