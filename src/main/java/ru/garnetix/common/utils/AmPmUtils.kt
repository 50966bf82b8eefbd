/*
 * Converts times between 12-hour and 24-hour text, picking the input pattern from the text itself.
 */
package ru.garnetix.common.utils

import java.text.SimpleDateFormat
import java.util.Locale

object AmPmUtils {

    /**
     * "14:30" gives "2:30 PM".
     */
    fun convertToAmPm(time: String): String = format("h:mm a", time)

    /**
     * Both "2:30 PM" and "14:30" give "14:30".
     */
    fun convertFromAmPm(time: String): String = format("HH:mm", time)

    private fun format(pattern: String, time: String): String {
        // Text ending in M is read as 12-hour; Locale.US keeps the AM/PM markers English on any
        // device.
        val parsed = SimpleDateFormat(if (time.endsWith("M")) "h:mm a" else "H:mm", Locale.US).parse(time)!!
        return SimpleDateFormat(pattern, Locale.US).format(parsed)
    }
}
