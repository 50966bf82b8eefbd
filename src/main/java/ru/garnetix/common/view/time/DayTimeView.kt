/*
 * Builds a vertical stack of four DayTimeLine rows at construction, so rows 0-3 exist before any
 * data arrives.
 */
package ru.garnetix.common.view.time

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Holds the day's four rows, one per time-of-day group.
 */
class DayTimeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var numRows = 0

    init {
        orientation = VERTICAL
        repeat(4) { addView(DayTimeLine(context)) }
    }
}
