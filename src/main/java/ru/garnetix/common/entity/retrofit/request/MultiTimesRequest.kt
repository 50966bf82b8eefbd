/*
 * Builds a multi-entry request map holding company, optional date, share, record ids and one
 * masters key per service.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

import ru.garnetix.common.entity.Entry

class MultiTimesRequest(entries: ArrayList<Entry>?, date: String?, company: Int, discountId: Int) : HashMap<String, String>() {

    init {
        put("company", company.toString())
        date?.let { put("date", it) }
        put("share", discountId.toString())

        // Entries with id 0 are skipped, so record indices can have gaps.
        entries?.forEachIndexed { index, entry ->
            if (entry.id != 0L) {
                put("records[$index]", entry.id.toString())
            }
        }
        // The data lives in the key, e.g. masters[0][3][7], and values stay empty.
        entries?.forEachIndexed { index, entry ->
            entry.services.forEach { service ->
                put("masters[$index][${entry.workerId}][${service.id}]", "")
            }
        }
    }
}
