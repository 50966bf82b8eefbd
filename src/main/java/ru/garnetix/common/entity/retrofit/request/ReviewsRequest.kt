/*
 * Builds the paging map for reviews from limit and offset plus a fixed version.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class ReviewsRequest(limit: Int, offset: Int) : HashMap<String, String>() {

    init {
        put("limit", limit.toString())
        put("offset", offset.toString())
        put("version", "177")
    }
}
