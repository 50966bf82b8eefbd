/*
 * Compares each request object with the exact map of form fields expected from the given
 * arguments.
 */
package ru.garnetix.common.entity.retrofit.request

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Service

class RequestsTest {
    private val entry = Entry(9, 7, arrayListOf(Service(3, 45), Service(4, 30)))

    @Test
    fun multiTimesRequestSkipsRecordsWithoutIdAndKeysMasters() {
        // Entry id 0 gives no records key but still gives its masters key, so the second entry's
        // id 9 sits under records[1]. Masters keys hold the position, worker and service id with
        // empty values, and share 0 is still sent.
        assertEquals(mapOf("company" to "1", "date" to "2026-12-17", "share" to "0", "records[1]" to "9",
                "masters[0][5][1]" to "", "masters[1][7][3]" to "", "masters[1][7][4]" to ""),
                MultiTimesRequest(arrayListOf(Entry(0, 5, arrayListOf(Service(1, 15))), entry), "2026-12-17", 1, 0))
    }

    @Test
    fun serviceTimeRequestSendsOptionalKeysOnlyWhenSet() {
        assertEquals(mapOf("date" to "2026-12-17", "service[0]" to "3", "service[1]" to "4", "record_id" to "9",
                "company" to "1", "master" to "7", "share" to "2", "sinfo[0][time]" to "45", "sinfo[1][time]" to "30"),
                ServiceTimeRequest("2026-12-17", entry, 1, 7, 2, true))
        // A null date, record id 0, master 0 and share 0 leave only the service ids and company.
        assertEquals(mapOf("service[0]" to "3", "company" to "1"),
                ServiceTimeRequest(null, Entry(0, 7, arrayListOf(Service(3, 45))), 1, 0, 0))
    }

    @Test
    fun loginRequestSendsPhoneAsNumber() {
        // The phone goes under number, with fixed source, app and version fields added.
        assertEquals(mapOf("number" to "+7900", "password" to "pw", "source" to "android", "app" to "garnetix.manifix",
                "version" to "177"), LoginRequest("+7900", "pw"))
    }

    @Test
    fun registrationRequestLeavesOutNulls() {
        // The three null arguments send no keys, and the last argument goes under key_token.
        assertEquals(mapOf("number" to "+7900", "key_token" to "c", "app" to "beauty.admin", "version" to "177"),
                RegistrationRequest("+7900", null, null, null, "c"))
    }

    @Test
    fun complaintRequestSendsDefaultReviewId() {
        // review_id is sent as 0 when not given, and v is fixed.
        assertEquals(mapOf("text" to "t", "review_id" to "0", "app" to "garnetix.manifix", "type" to "spam",
                "company" to "1", "email" to "e", "v" to "3"), ComplaintRequest("t", type = "spam", companyID = 1, email = "e"))
    }

    @Test
    fun reviewsRequestSendsPagingAsGiven() {
        // Zero and negative paging values go through unchanged.
        assertEquals(mapOf("limit" to "0", "offset" to "-5", "version" to "177"), ReviewsRequest(0, -5))
    }

    @Test
    fun dialogsRequestSendsFreshOnlyWhenSet() {
        val stale = mapOf("interface" to "user", "msg" to "1", "app" to "garnetix.manifix", "time" to "5")
        assertEquals(stale, DialogsRequest(5, false))
        // fresh is added only for true; the other four fields match either way.
        assertEquals(stale + ("fresh" to "1"), DialogsRequest(5, true))
    }
}
