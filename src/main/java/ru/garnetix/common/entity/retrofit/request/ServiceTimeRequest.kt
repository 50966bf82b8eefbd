/*
 * Builds the service time query map for one entry from an optional date, indexed service ids, the
 * company, and optional record, master and share ids.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

import ru.garnetix.common.entity.Entry

class ServiceTimeRequest(date: String?, entry: Entry,
                         companyId: Int,
                         workerId: Int,
                         discountId: Int,
                         move: Boolean = false) : HashMap<String, String>() {

    init {
        date?.let { put("date", it) }
        entry.services.forEachIndexed { index, service ->
            put("service[$index]", service.id.toString())
        }

        // The record id is sent only when moving an existing entry.
        if (move) {
            put("record_id", entry.id.toString())
        }
        put("company", companyId.toString())

        // A zero worker or discount id means the key is omitted.
        if (workerId != 0) {
            put("master", workerId.toString())
        }
        if (discountId != 0) {
            put("share", discountId.toString())
        }

        // Saved entries also send each service's time under the same index as its id.
        if (entry.id != 0L) {
            entry.services.forEachIndexed { index, service -> put("sinfo[$index][time]", service.time.toString()) }
        }
    }
}
