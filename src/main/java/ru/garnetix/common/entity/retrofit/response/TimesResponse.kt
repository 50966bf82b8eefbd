/*
 * Parsed by Gson from the times call; isError depends only on whether error is non-null.
 */
package ru.garnetix.common.entity.retrofit.response

/**
 * data holds the hour groups, each a list of "HH:mm" times whose first is the group's start.
 */
class TimesResponse(val data: ArrayList<ArrayList<String>>, val error: String?) {
    val isError get() = error != null
}
