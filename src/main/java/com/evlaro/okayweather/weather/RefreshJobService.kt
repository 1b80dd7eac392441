/*
 * Runs each periodic scheduler job by launching a refresh, and tells the scheduler the job is
 * done, with no reschedule, once that refresh's coroutine completes.
 */
package com.evlaro.okayweather.weather

import android.app.job.JobParameters
import android.app.job.JobService

/** Runs the periodic refresh of [WeatherRefresh.schedule]. */
class RefreshJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        WeatherRefresh.refreshNow(this).invokeOnCompletion { jobFinished(params, false) }
        // True means the work goes on in the background until jobFinished is called.
        return true
    }

    /**
     * Returning true asks the scheduler to run the job again if the system stops it early.
     */
    override fun onStopJob(params: JobParameters) = true
}
