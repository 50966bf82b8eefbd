/*
 * Lays out a label and six slot TextViews in a four-column grid, all created once in init.
 */
package ru.garnetix.common.view.time

import android.content.Context
import android.graphics.Color
import android.widget.GridLayout
import android.widget.TextView

/**
 * Child 0 is the row's label, children 1-6 its time slots, three to a line beside the label.
 */
class DayTimeLine(context: Context) : GridLayout(context) {
    val label: TextView
        get() = getChildAt(0) as TextView

    init {
        columnCount = 4
        for (i in 0..6) addView(TextView(context).apply {
            setPadding(16, 8, 16, 8)
            if (i > 0) setTextColor(Color.BLACK)
        }, LayoutParams().apply { setMargins(8, 8, 8, 8) })
    }

    fun getLabelAt(i: Int) = getChildAt(i) as TextView

    fun setLines(lines: Int) {
        label.layoutParams = LayoutParams(spec(0, lines), spec(0))
    }
}
