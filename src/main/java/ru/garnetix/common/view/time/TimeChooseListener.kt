/*
 * Receives a chosen time with its date and the caller's position value.
 */
package ru.garnetix.common.view.time

interface TimeChooseListener {
    /**
     * time is 24-hour text, such as "14:30".
     */
    fun onTimeChoose(date: String?, time: String, position: Int)
}
