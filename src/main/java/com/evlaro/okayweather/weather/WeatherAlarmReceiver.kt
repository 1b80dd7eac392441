/*
 * Handles each alarm tick by starting a background refresh and arming the next tick right away
 * without waiting for the refresh, so the ticks keep chaining.
 */
package com.evlaro.okayweather.weather

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Takes the tick [WeatherAlarm] arms: refreshes, then arms the next tick. */
class WeatherAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored and arms nothing.
        if (intent.action != WeatherAlarm.ACTION_TICK) return
        WeatherRefresh.refreshNow(context)
        WeatherAlarm.arm(context)
    }
}
