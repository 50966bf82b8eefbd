/*
 * Converts date-time text to epoch millis, and millis to an hour of day.
 */
package ru.garnetix.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtil {

    /**
     * Reads "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    fun getMillisWithTime(dateTime: String) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime)!!.time

    /**
     * Uses the default zone, as getMillisWithTime does, so text ending in 14:30 comes back as 14.
     */
    fun getHourFromDate(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.HOUR_OF_DAY)
}
