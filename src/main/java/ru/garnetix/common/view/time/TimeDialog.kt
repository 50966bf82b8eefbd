/*
 * Shows one group of times as a plain list and reports the tapped one. Callers set the date,
 * hours, position and listener before the first show, because onCreate reads them once to build
 * the list. Without setDate, the listener gets a null date.
 */
package ru.garnetix.common.view.time

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import ru.garnetix.common.Garnetix
import ru.garnetix.common.utils.AmPmUtils

/**
 * Lists the times of one hour group; a tapped time goes to the listener and closes the dialog.
 */
class TimeDialog(context: Context, theme: Int) : Dialog(context, theme) {
    private var date: String? = null
    private var hours = ArrayList<String>()
    private var position = 0
    private var timeChooseListener: TimeChooseListener? = null

    fun setDate(date: String) {
        this.date = date
    }

    fun setHours(hours: ArrayList<String>) {
        this.hours = hours
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setTimeChooseListener(timeChooseListener: TimeChooseListener) {
        this.timeChooseListener = timeChooseListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Times are shown as the row shows them and handed on as 24-hour text.
        val times = if (Garnetix.is24HourFormat()) hours else hours.map { AmPmUtils.convertToAmPm(it) }
        setContentView(ListView(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, times)
            // With hours "15:00","15:15" in 12-hour mode, index 1 shows "3:15 PM" and is reported
            // as "15:15".
            setOnItemClickListener { _, _, i, _ ->
                timeChooseListener?.onTimeChoose(date, AmPmUtils.convertFromAmPm(times[i]), position)
                // Dismissed after the listener returns, and also when no listener is set.
                dismiss()
            }
        })
    }
}
