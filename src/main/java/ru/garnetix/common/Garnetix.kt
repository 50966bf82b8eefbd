/*
 * Keeps the running Application in a static field so code without a Context can read resources and
 * the clock setting.
 */
package ru.garnetix.common

import android.app.Application
import android.text.format.DateFormat

class Garnetix : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: Garnetix

        fun is24HourFormat() = DateFormat.is24HourFormat(instance)
    }
}
