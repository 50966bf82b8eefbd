/*
 * Builds a bare activity and configures a view with a date, two entries and a printing listener,
 * then attaches it so it loads. It polls until the rows appear or a toast reports an error, then
 * prints the visible rows. Next it taps the first row's first two slots and picks the last item of
 * any dialog that opened.
 */
package ru.garnetix.common.example

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.garnetix.common.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Service
import ru.garnetix.common.view.time.DayTimeLine
import ru.garnetix.common.view.time.MultiEntryTimeView
import ru.garnetix.common.view.time.TimeChooseListener

/**
 * The library's example, an app's part under Robolectric: shows a day's free times from the booking API
 * (stubs/booking_api.py here) and taps a single time and a time with choices.
 */
@RunWith(RobolectricTestRunner::class)
class BookingExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MultiEntryTimeView(activity, 1, BlankViewModel())
        view.date = "2026-12-17"
        view.setEntries(arrayListOf(Entry(1, 7, arrayListOf(Service(3, 45))), Entry(2, 5, arrayListOf(Service(4, 30)))))
        view.setTimeChooseListener(object : TimeChooseListener {
            override fun onTimeChoose(date: String?, time: String, position: Int) = println("chosen: $date $time (entry $position)")
        })
        activity.setContentView(view)
        val rows = view.findViewById<ViewGroup>(R.id.spinners_area)
        repeat(100) {
            // Waits at most 100 times for 50 ms; idling the main looper runs the results that
            // BlankViewModel posted to it.
            if (rows.visibility != View.VISIBLE && ShadowToast.getLatestToast() == null) Thread.sleep(50).also { shadowOf(getMainLooper()).idle() }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("message: $it") }
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i) as DayTimeLine
            // Prints the label and times of each visible row, skipping hidden slots.
            if (row.visibility == View.VISIBLE) println((0..6).map { row.getLabelAt(it) }.filter { it.visibility == View.VISIBLE }.joinToString(" | ") { it.text })
        }
        val row = rows.getChildAt(0) as DayTimeLine
        // A slot holding one time reports straight to the listener; a slot holding several opens a
        // TimeDialog.
        for (slot in 1..2) {
            println("tap ${row.getLabelAt(slot).text}")
            row.getLabelAt(slot).performClick()
        }
        (ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ListView?)?.let {
            println("dialog lists ${(0 until it.count).map(it::getItemAtPosition)}, tap the last")
            // The chosen time reaches the listener as 24-hour text.
            it.performItemClick(null, it.count - 1, 0)
        }
    }
}
