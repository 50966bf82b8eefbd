/*
 * Runs Rx queries on the IO pool and delivers their results on the main thread. Error text is
 * shown as long toasts on the Application context.
 */
package ru.garnetix.common.base

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import ru.garnetix.common.Garnetix

class BlankViewModel {
    /**
     * Each task is posted through a main-looper Handler, so the consumers may touch views.
     */
    private val mainThread = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

    /**
     * Runs the query off the main thread and hands its answer or failure to the consumers on the main thread.
     */
    fun <T> executeQuery(query: Single<T>, onSuccess: Consumer<T>, onError: Consumer<Throwable>) {
        query.subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(onSuccess, onError)
    }

    fun onError(error: String?) {
        Toast.makeText(Garnetix.instance, error, Toast.LENGTH_LONG).show()
    }

    fun onError(e: Throwable) = onError(e.message)
}
