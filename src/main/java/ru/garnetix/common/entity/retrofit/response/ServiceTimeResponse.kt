/*
 * Gson fills this by field name and ignores unknown keys; isError holds whenever error is present,
 * even beside data.
 */
package ru.garnetix.common.entity.retrofit.response

/**
 * data holds one item per master; its time holds the hour groups as in TimesResponse.
 */
class ServiceTimeResponse(val data: ArrayList<WorkerTime>, val error: String?) {
    val isError get() = error != null

    class WorkerTime(val time: ArrayList<ArrayList<String>>)
}
