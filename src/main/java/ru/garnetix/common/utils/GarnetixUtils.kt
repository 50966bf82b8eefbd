/*
 * Reads a day-part label from a string-array resource; an index outside that array throws.
 */
package ru.garnetix.common.utils

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R

object GarnetixUtils {

    /**
     * The label of a row group: 0 night, 1 morning, 2 afternoon, 3 evening.
     */
    fun getLabel(group: Int): String = Garnetix.instance.resources.getStringArray(R.array.day_parts)[group]
}
