/*
 * Builds the registration map, adding each nullable field only when present and always adding the
 * key token and fixed app and version.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class RegistrationRequest(phone: String?, email: String?,
                          name: String?, password: String?,
                          code: String) : HashMap<String, String>() {

    init {
        name?.let { put("name", it) }
        // The phone goes under "number", as in the login map.
        phone?.let { put("number", it) }
        email?.let { put("email", it) }
        password?.let { put("password", it) }
        put("key_token", code)
        put("app", "beauty.admin")
        put("version", "177")
    }
}
