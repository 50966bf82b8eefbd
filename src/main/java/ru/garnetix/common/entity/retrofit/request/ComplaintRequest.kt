/*
 * Builds the complaint parameter map entirely in its initializer from constructor arguments and
 * fixed values.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class ComplaintRequest(text: String, reviewId: Int = 0, type: String, companyID: Int, email: String) : HashMap<String, String>() {

    init {
        put("text", text)
        // The default reviewId of 0 is still sent as "0".
        put("review_id", reviewId.toString())
        put("app", "garnetix.manifix")
        put("type", type)
        put("company", companyID.toString())
        put("email", email)
        put("v", "3")
    }
}
