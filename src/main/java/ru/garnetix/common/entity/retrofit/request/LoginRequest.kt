/*
 * Builds the login map, sending phone under "number" beside the password and fixed source, app and
 * version entries.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class LoginRequest(phone: String, password: String) : HashMap<String, String?>() {

    init {

        put("number", phone)
        put("password", password)
        put("source", "android")
        put("app", "garnetix.manifix")
        put("version", "177")
    }
}
