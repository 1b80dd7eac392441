/*
 * Fetches the forecast for the picked place or the device's last fix, stores the current
 * temperature, icon code and rain summary in the "weather" preferences, then repaints every widget
 * from them. refreshNow launches each refresh on the shared IO scope and returns its Job, which
 * RefreshJobService waits on; schedule registers that service as a periodic job. A refresh that
 * finds no location, or fails, leaves the stored values as they were.
 */
package com.evlaro.okayweather.weather

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.util.Log
import com.evlaro.okayweather.R
import com.evlaro.okayweather.widget.WeatherWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

/** Fetches the chosen location's forecast, keeps it with its upcoming rain and repaints the widgets. */
object WeatherRefresh {

    /** The forecast service (One Call's shape), ending in ? or &; it can carry an account key. */
    var forecastUrl = "https://api.openweathermap.org/data/3.0/onecall?"

    /**
     * The SupervisorJob keeps one failed refresh from cancelling the scope or later refreshes, and
     * the scope is public so callers can join its children to wait for running refreshes.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The kept weather: "temp" (°C), "icon" (such as 10d) and "rain" (the summary). */
    fun kept(context: Context) = context.getSharedPreferences("weather", Context.MODE_PRIVATE)

    /**
     * Using the application context keeps the coroutine from holding a short-lived receiver or
     * activity context. The returned Job lets callers wait for completion.
     */
    @JvmStatic
    fun refreshNow(context: Context) = context.applicationContext.let { scope.launch { refresh(it) } }

    /** A periodic refresh at the settings' interval; scheduling again replaces it. */
    fun schedule(context: Context) {
        // With the default 30 minutes this gives 1,800,000 ms. The job id is always 1, so a new
        // schedule replaces the old one.
        val interval = WidgetSettings.refreshIntervalMinutes(context) * 60_000L
        val job = JobInfo.Builder(1, ComponentName(context, RefreshJobService::class.java)).setPeriodic(interval)
        context.getSystemService(JobScheduler::class.java)?.schedule(job.build())
    }

    private fun refresh(context: Context) {
        // With no location there is nothing to fetch, and the kept weather stays.
        val (lat, lon) = location(context) ?: return
        try {
            // With forecastUrl ending in "?", this gives, for example,
            // "...?lat=59.91&lon=10.75&units=metric". Metric units give °C. readText blocks, which
            // is why refreshes run on the IO dispatcher.
            val answer = JSONObject(URL("${forecastUrl}lat=$lat&lon=$lon&units=metric").readText())
            val current = answer.getJSONObject("current")
            // An answer without minutely data gives an empty list and so UpcomingRain.NONE.
            val minutely = answer.optJSONArray("minutely") ?: JSONArray()
            val minutes = (0 until minutely.length()).map {
                minutely.getJSONObject(it).run { MinutelyPrecip(getLong("dt"), getDouble("precipitation")) }
            }
            // Every value is read inside this chain, so a missing field throws before apply, and
            // no partial weather is stored.
            kept(context).edit()
                .putFloat("temp", current.getDouble("temp").toFloat())
                .putString("icon", current.getJSONArray("weather").getJSONObject(0).getString("icon"))
                .putString("rain", upcomingRain(context, minutes, current.getLong("dt")).summary)
                .apply()
            // apply updates the in-memory preferences at once, so this repaint already reads the
            // new values.
            WeatherWidget.refreshAppearance(context)
        } catch (e: Exception) {
            // Network, HTTP and JSON errors all end here, and the widgets keep showing the last
            // stored weather.
            Log.w("WeatherRefresh", "Refresh failed; the kept weather stays", e)
        }
    }

    /** The device's last known location, or the picked place. */
    private fun location(context: Context): Pair<Double, Double>? {
        // Device location off means the picked place, which is null when no place was ever stored,
        // so the refresh skips.
        if (!WidgetSettings.useDeviceLocation(context)) return WidgetSettings.place(context)
        val permission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Without coarse location permission no lookup is tried.
        if (permission != PackageManager.PERMISSION_GRANTED) return null
        // Gives null when no provider has a fix yet, which also skips the refresh.
        val last = context.getSystemService(LocationManager::class.java)
            ?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) ?: return null // any provider's last fix
        return last.latitude to last.longitude
    }

    /** The rain in [minutes] from [now] (epoch seconds) on, or [UpcomingRain.NONE]. */
    private fun upcomingRain(context: Context, minutes: List<MinutelyPrecip>, now: Long): UpcomingRain {
        // Minutes are offsets from the current reading, truncated. For example, dt = now + 180
        // gives minute 3.
        val points = minutes.map { RainPoint(((it.dt - now) / 60).toInt(), it.mm) }
        // If every minute is dry, the result is NONE. With the minutes 0 0 0 0.4 1.6 0.8, the
        // first wet minute is 3.
        val first = points.firstOrNull { it.mm > 0 } ?: return UpcomingRain.NONE
        // The peak covers all points, here 1.6, and the summary becomes "Rain in 3 min, peak 1.6
        // mm/h".
        val peak = points.maxOf { it.mm }
        return UpcomingRain(true, points, context.getString(R.string.widget_rain_summary, first.minute, peak), peak)
    }
}
