/*
 * Drives MultiEntryTimeView against a local MockWebServer under Robolectric. Each test queues a
 * JSON reply and attaches the view to trigger loading, then idles the main looper until the result
 * lands. It then checks the sent form fields, the rows and slots shown, or the toast raised.
 * Chosen times are collected as "date time position" strings.
 */
package ru.garnetix.common.view.time

import android.app.Activity
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class MultiEntryTimeViewTest {
    private val server = MockWebServer()
    private val chosen = ArrayList<String>()
    /**
     * JUnit makes a new instance per test, so every test starts with a fresh activity and view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = MultiEntryTimeView(activity, 1, BlankViewModel()).apply {
        date = "2026-12-17"
        setEntries(arrayListOf(Entry(9, 7, arrayListOf(Service(3, 45))), Entry(8, 5, arrayListOf(Service(4, 30)))))
        // Every chosen time is reported with this position, seen as the trailing 2 in chosen.
        setEntryPosition(2)
        setTimeChooseListener(object : TimeChooseListener {
            override fun onTimeChoose(date: String?, time: String, position: Int) {
                chosen.add("$date $time $position")
            }
        })
    }

    @Before
    fun start() = server.start(8089)

    @After
    fun stop() = server.shutdown()

    private fun attach(until: () -> Boolean = { true }) {
        activity.setContentView(view)
        // Waits up to 100 times for 20 ms, each time idling the main looper so posted results run;
        // the default condition waits not at all.
        repeat(100) { if (!until()) Thread.sleep(20).also { shadowOf(getMainLooper()).idle() } }
    }

    /**
     * A GONE progress bar counts as done, both after data and after an error.
     */
    private fun loaded() = view.findViewById<View>(R.id.progress_bar).visibility == View.GONE

    private fun row(i: Int) = view.findViewById<DayTimeView>(R.id.spinners_area).getChildAt(i) as DayTimeLine

    /**
     * Empty for a hidden row; otherwise the row's label followed by its visible slots.
     */
    private fun shown(i: Int) = (0..6).map { row(i).getLabelAt(it) }.filter { it.visibility == View.VISIBLE && row(i).visibility == View.VISIBLE }
            .map { it.text.toString() }

    /**
     * takeRequest blocks until a request arrives; the decoded body is split into key=value pairs.
     */
    private fun sent(path: String): List<String> = server.takeRequest().let {
        assertEquals(path, it.path)
        URLDecoder.decode(it.body.readUtf8(), "UTF-8").split("&")
    }

    /**
     * DateFormat.is24HourFormat reads this setting, so it drives Garnetix.is24HourFormat.
     */
    private fun set24Hour(on: Boolean) = Settings.System.putString(activity.contentResolver, Settings.System.TIME_12_24, if (on) "24" else "12")

    @Test
    fun loadsTimesOfEntriesIntoRowsByTimeOfDay() {
        set24Hour(true)
        // Seven groups: 09:00 fills Morning alone, and the six afternoon groups fill all six slots
        // over two lines, 3 lines in total. 13:00 holds two times, hence the multi background.
        server.enqueue(MockResponse().setBody("""{"data":[["09:00"],["13:00","13:30"],["14:00"],["15:00"],["16:00"],["17:00"],["17:30"]]}"""))
        attach(::loaded)
        // Both ids are non-zero, so both entries give records keys.
        assertTrue(sent("/times").containsAll(listOf("company=1", "date=2026-12-17", "records[0]=9", "records[1]=8",
                "masters[0][7][3]=", "masters[1][5][4]=")))
        assertEquals(listOf("Morning", "09:00"), shown(0))
        assertEquals(listOf("Afternoon", "13:00", "14:00", "15:00", "16:00", "17:00", "17:30"), shown(1))
        assertEquals(listOf<String>(), shown(2) + shown(3))
        assertEquals(R.drawable.background_time_single, shadowOf(row(0).getLabelAt(1).background).createdFromResId)
        assertEquals(R.drawable.background_time_multi, shadowOf(row(1).getLabelAt(1).background).createdFromResId)
        assertEquals(3, view.getLineCount())

        // Attached again, the loaded model is shown in the 12-hour form without a new request.
        activity.setContentView(View(activity))
        set24Hour(false)
        attach()
        assertEquals(listOf("Morning", "9:00 AM"), shown(0))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun diffTimeAsksTimeListForFirstEntry() {
        set24Hour(true)
        view.setDiffTime(true)
        server.enqueue(MockResponse().setBody("""{"data":[{"master":7,"time":[["20:00","20:30"]]}]}"""))
        attach(::loaded)
        // Only the first entry is sent: worker 7, service 3 and its 45-minute length, with no
        // record or share field.
        assertEquals(listOf("company=1", "date=2026-12-17", "master=7", "service[0]=3", "sinfo[0][time]=45"), sent("/time_list").sorted())
        // The only non-empty group is evening, so it takes row 0.
        assertEquals(listOf("Evening", "20:00"), shown(0))
    }

    @Test
    fun parsedDatesShowWithoutRequest() {
        // Out of input order, 03:00 goes to Night in row 0 and the four evening times fill two
        // lines, 3 lines in total. Without a set24Hour call, the times show in 12-hour form.
        view.parseDates(arrayListOf(arrayListOf("19:00"), arrayListOf("03:00"), arrayListOf("20:00"), arrayListOf("21:00"), arrayListOf("22:00")))
        attach()
        assertEquals(listOf("Night", "3:00 AM"), shown(0))
        assertEquals(listOf("Evening", "7:00 PM", "8:00 PM", "9:00 PM", "10:00 PM"), shown(1))
        assertEquals(3, view.getLineCount())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun tappedTimesGoToListener() {
        // 14:30 is a single-time group, and 15:00 holds two times.
        view.parseDates(arrayListOf(arrayListOf("14:30"), arrayListOf("15:00", "15:15")))
        attach()
        row(0).getLabelAt(1).performClick()
        row(0).getLabelAt(2).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TimeDialog
        val list = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        assertEquals("3:15 PM", list.adapter.getItem(1))
        // Picks "3:15 PM", which is reported as 15:15 with position 2.
        list.performItemClick(null, 1, 0)
        assertEquals(listOf("2026-12-17 14:30 2", "2026-12-17 15:15 2"), chosen)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun errorsShowTheirMessage() {
        server.enqueue(MockResponse().setBody("""{"error":"Company closed"}"""))
        // A body with only error shows its text as a toast and still hides the progress bar.
        attach { ShadowToast.getLatestToast() != null }
        assertEquals("Company closed", ShadowToast.getTextOfLatestToast())
        assertTrue(loaded())

        view.setDiffTime(true)
        server.enqueue(MockResponse().setBody("""{"error":"No master"}"""))
        view.queryDates(true)
        // Waits for a second toast, since the first one stays the latest until then.
        repeat(100) { if (ShadowToast.shownToastCount() < 2) Thread.sleep(20).also { shadowOf(getMainLooper()).idle() } }
        assertEquals("No master", ShadowToast.getTextOfLatestToast())
        assertTrue(loaded())
        view.setDiffTime(false)

        server.enqueue(MockResponse().setResponseCode(500))
        view.queryDates(true)
        repeat(100) { if (!loaded()) Thread.sleep(20).also { shadowOf(getMainLooper()).idle() } }
        // An HTTP error is shown by its exception message.
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast())
    }
}
