/*
 * Builds the dialogs query map from a timestamp, adding fixed values in the initializer.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class DialogsRequest(val time: Long, val fresh: Boolean) : HashMap<String, String?>() {

    init {
        put("interface", "user")
        put("msg", "1")
        put("app", "garnetix.manifix")
        put("time", time.toString())
        // The key is absent unless fresh is true.
        if (fresh) {
            put("fresh", "1")
        }
    }
}
