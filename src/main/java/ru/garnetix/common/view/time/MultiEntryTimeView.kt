/*
 * Loads the free appointment times for one date and shows them in up to four rows, one per
 * six-hour band of the day, with up to six clickable time labels per row. The times are requested
 * through the view model from the repository, or filled directly by parseDates. The results go
 * into dayModel, and setupView binds dayModel to the DayTimeLine children of dayTimeView. The
 * date, entries, company and discountId must be set before the view is attached, because the
 * request and the hour parsing read them.
 */
package ru.garnetix.common.view.time

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import io.reactivex.functions.Consumer
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.MultiTimesRequest
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.entity.retrofit.response.ServiceTimeResponse
import ru.garnetix.common.entity.retrofit.response.TimesResponse
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.GarnetixUtils

class MultiEntryTimeView : LinearLayout {
    private lateinit var container: View

    /**
     * Chooses the request queryDates sends: false asks for times for all entries; true asks for
     * the service time list of the first entry only.
     */
    private var diffTime = false

    private var company = 0
    private var viewModel: BlankViewModel? = null
    private var dayTimeView: DayTimeView? = null
    /**
     * Keys 0 to 3 are the six-hour bands. Each value lists time items whose first string is the
     * displayed time; items with more than one string get the multi background and open a dialog
     * when clicked.
     */
    private var dayModel = SparseArray<ArrayList<ArrayList<String>>>()
    @JvmField
    var pagerPosition = 0
    private var timeChooseListener: TimeChooseListener? = null
    var date: String? = null
    var position: Int = 0
    private var entries: ArrayList<Entry>? = null
    private var discountId = 0

    /**
     * Only this constructor sets viewModel and company; with the XML constructor viewModel stays
     * null, so every executeQuery call is skipped.
     */
    constructor(context: Context, company: Int, viewModel: BlankViewModel) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        container = inflater.inflate(R.layout.view_day_time, this)
        this.viewModel = viewModel
        this.company = company
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        container = inflater.inflate(R.layout.view_day_time, this)
    }

    fun setDiffTime(state: Boolean) {
        diffTime = state
    }

    fun setDiscountId(discountId: Int) {
        this.discountId = discountId
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The rows container is looked up here rather than in a constructor, so setupView can only
        // bind after the view is attached.
        dayTimeView = container.findViewById(R.id.spinners_area)
        // If dayModel is already filled, by parseDates or by an earlier load, attaching again
        // redraws it without a new request.
        if (dayModel.size() == 0) queryDates(true)
        else setupView()
    }

    fun setEntries(entries: ArrayList<Entry>?) {
        this.entries = entries
    }

    fun queryDates(showLoader: Boolean) {
        if (showLoader) container.findViewById<View>(R.id.progress_bar).visibility = VISIBLE
        if (!diffTime) {
            viewModel?.executeQuery(RepositoryImpl.getInstance()
                    .apiGetTimes(MultiTimesRequest(entries, date, company, discountId)), Consumer<TimesResponse> { response ->
                container.findViewById<View>(R.id.progress_bar).visibility = GONE
                if (response.isError) {
                    viewModel?.onError(response.error)
                } else {
                    // A new SparseArray replaces the old model, so reloading does not add the same
                    // times a second time.
                    dayModel = SparseArray()
                    response.data.forEach { hour -> addDayTimeToModel(hour) }
                    setupView()
                }
            }, { e ->
                container.findViewById<View>(R.id.progress_bar).visibility = GONE
                viewModel?.onError(e)
            })
        } else entries?.getOrNull(0)?.let { entry ->
            viewModel?.executeQuery(RepositoryImpl.getInstance()
                    .apiGetTimeList(ServiceTimeRequest(date, entry, company, entry.workerId, discountId)), Consumer<ServiceTimeResponse> { response ->
                container.findViewById<View>(R.id.progress_bar).visibility = GONE
                if (response.isError) {
                    viewModel?.onError(response.error)
                } else {
                    dayModel = SparseArray()
                    // Times from every worker in the response are merged into one model, so equal
                    // times from different workers appear as separate labels.
                    response.data.forEach { workerTime -> workerTime.time.forEach { hour -> addDayTimeToModel(hour) } }
                    setupView()
                }
            }, { e ->
                container.findViewById<View>(R.id.progress_bar).visibility = GONE
                viewModel?.onError(e)
            })
        }
    }

    /**
     * Only rebuilds the model; nothing is drawn until setupView runs on the next attach.
     */
    fun parseDates(times: ArrayList<ArrayList<String>>) {
        dayModel = SparseArray()
        times.forEach { hour -> addDayTimeToModel(hour) }
    }

    private fun addDayTimeToModel(hour: ArrayList<String>) {
        val time = hour[0]
        // The time is joined to date before it is parsed. For example, with the time "14:30"
        // getHourFromDate gives 14, which goes to band key 2.
        val milliTime = DateUtil.getMillisWithTime(date + " " + time)
        val hourOfDay = DateUtil.getHourFromDate(milliTime)
        // The ranges do not overlap, so each item goes into at most one band; an hour outside 0 to
        // 23 is dropped.
        if (hourOfDay in 0 until 6) addHourToDayModel(0, hour)
        if (hourOfDay in 6 until 12) addHourToDayModel(1, hour)
        if (hourOfDay in 12 until 18) addHourToDayModel(2, hour)
        if (hourOfDay in 18 until 24) addHourToDayModel(3, hour)
    }

    private fun addHourToDayModel(timeOfDay: Int, hour: ArrayList<String>) {
        if (dayModel[timeOfDay] == null) dayModel.put(timeOfDay, ArrayList())
        dayModel[timeOfDay]?.add(hour)
    }

    private fun setupView() {
        // Only bands that hold at least one time are counted, so empty bands take no row.
        dayTimeView?.numRows = dayModel.size()
        // Rows are filled by position, not by band key. With keys {1,3}, row 0 shows band 1, row 1
        // shows band 3, and rows 2 and 3 are hidden.
        for (i in 0..3) {
            val dayTimeLine = dayTimeView?.getChildAt(i) as DayTimeLine?
            if (dayTimeLine != null)
                dayTimeLine.visibility = if (i < dayModel.size()) VISIBLE else GONE
            val textView = dayTimeLine?.label
            textView?.visibility = VISIBLE
            try {
                textView?.text = GarnetixUtils.getLabel(dayModel.keyAt(i))
                dayModel[dayModel.keyAt(i)]?.let { hours ->
                    dayTimeLine?.setLines(if (hours.size <= 3) 1 else 2)
                    // Child 0 is the row label, so time j sits in child j+1. Only the first six
                    // times of a band are shown.
                    for (j in 0..5) {
                        if (j + 1 > hours.size) dayTimeLine?.getChildAt(j + 1)?.visibility = GONE
                        else {
                            dayTimeLine?.getChildAt(j + 1)?.visibility = VISIBLE
                            val labelTime = dayTimeLine?.getLabelAt(j + 1)
                            if (Garnetix.is24HourFormat())
                                labelTime?.text = hours[j][0]
                            else labelTime?.text = AmPmUtils.convertToAmPm(hours[j][0])
                            labelTime?.setBackgroundResource(if (hours[j].size == 1) R.drawable.background_time_single else R.drawable.background_time_multi)
                            labelTime?.visibility = VISIBLE
                            labelTime?.setOnClickListener {
                                // A single-string item reports its time straight to the listener,
                                // after it is passed through convertFromAmPm.
                                if (hours[j].size == 1) timeChooseListener?.onTimeChoose(date, AmPmUtils.convertFromAmPm(hours[j][0]), position)
                                else TimeDialog(it.rootView.context, R.style.AppBottomSheetDialogTheme)
                                        .apply {
                                            // date and timeChooseListener must be non-null by this
                                            // point, or the !! throws when the label is clicked.
                                            setDate(this@MultiEntryTimeView.date!!)

                                            setHours(hours[j])
                                            setPosition(this@MultiEntryTimeView.position)
                                            setTimeChooseListener(this@MultiEntryTimeView.timeChooseListener!!)
                                            show()
                                        }
                            }
                        }
                    }
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                // fewer time-of-day groups than rows: keyAt is out of range
            }
        }
        dayTimeView?.visibility = VISIBLE
    }

    fun getLineCount(): Int {
        var count = 0
        // Uses the same one-or-two-line rule as setupView. For example, bands with 2 and 5 times
        // give a count of 3.
        for (i in 0 until dayModel.size()) count += if (dayModel[dayModel.keyAt(i)]!!.size > 3) 2 else 1
        return count
    }

    /**
     * This position is passed back to the listener together with the chosen time.
     */
    fun setEntryPosition(position: Int) {
        this.position = position
    }

    fun setTimeChooseListener(timeChooseListener: TimeChooseListener?) {
        this.timeChooseListener = timeChooseListener
    }
}
