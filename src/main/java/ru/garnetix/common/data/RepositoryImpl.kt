/*
 * Builds one Retrofit client for the booking API and exposes its two form-encoded POST calls, each
 * returning an Rx Single of a Gson-parsed response. The request objects go straight in as field
 * maps, one form field per entry. Callers get the one instance through getInstance and run the
 * Singles themselves, as BlankViewModel.executeQuery does.
 */
package ru.garnetix.common.data

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.entity.retrofit.request.MultiTimesRequest
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.entity.retrofit.response.ServiceTimeResponse
import ru.garnetix.common.entity.retrofit.response.TimesResponse

class RepositoryImpl private constructor() {
    /**
     * Reads the base URL through Garnetix.instance, so the Application must have been created
     * before the first getInstance call.
     */
    private val api = Retrofit.Builder()
            .baseUrl(Garnetix.instance.getString(R.string.base_url))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)

    fun apiGetTimes(request: MultiTimesRequest) = api.getTimes(request)

    fun apiGetTimeList(request: ServiceTimeRequest) = api.getTimeList(request)

    interface Api {
        @FormUrlEncoded
        @POST("times")
        fun getTimes(@FieldMap request: Map<String, String>): Single<TimesResponse>

        @FormUrlEncoded
        @POST("time_list")
        fun getTimeList(@FieldMap request: Map<String, String>): Single<ServiceTimeResponse>
    }

    companion object {
        private var instance: RepositoryImpl? = null

        fun getInstance() = instance ?: RepositoryImpl().also { instance = it }
    }
}
